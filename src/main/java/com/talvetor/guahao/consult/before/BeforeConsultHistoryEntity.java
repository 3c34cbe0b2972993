/*
 * A Serializable type with no fields of its own, only its fixed serialVersionUID.
 */
package com.talvetor.guahao.consult.before;

import java.io.Serializable;

public class BeforeConsultHistoryEntity implements Serializable {
    private static final long serialVersionUID = 1L;


}
