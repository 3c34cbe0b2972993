/*
 * A Serializable type with no fields of its own, only its fixed serialVersionUID.
 */
package com.talvetor.guahao.dao;

import java.io.Serializable;

public class ConsultMessage implements Serializable {
    private static final long serialVersionUID = 1L;


}
