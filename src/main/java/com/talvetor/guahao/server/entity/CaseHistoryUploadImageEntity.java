/*
 * The data of an uploadFile reply as Gson reads it; dataList is the string list the server
 * returns, or null when absent.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.List;

public class CaseHistoryUploadImageEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> dataList;

    public List<String> getDataList() {
        return dataList;
    }

}
