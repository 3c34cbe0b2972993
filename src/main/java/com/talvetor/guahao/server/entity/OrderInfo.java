/*
 * Serializable type that declares no members besides its serialVersionUID.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;


}
