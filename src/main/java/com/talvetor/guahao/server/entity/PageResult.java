/*
 * Generic page of results: list holds elements of type E, and recordCount is an int stored apart
 * from it, so it is not derived from list's size.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.List;

public class PageResult<E> implements Serializable {
    private static final long serialVersionUID = 1L;

    private int recordCount;
    private List<E> list;

    public int getRecordCount() {
        return recordCount;
    }

    public List<E> getList() {
        return list;
    }

}
