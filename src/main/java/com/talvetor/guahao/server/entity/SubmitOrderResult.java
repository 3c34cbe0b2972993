/*
 * Declares a serializable class with no fields, only a fixed serialization version.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class SubmitOrderResult implements Serializable {
    private static final long serialVersionUID = 1L;


}
