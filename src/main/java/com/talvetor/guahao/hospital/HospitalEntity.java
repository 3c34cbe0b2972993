/*
 * Serializable type with no fields here except its serialVersionUID.
 */
package com.talvetor.guahao.hospital;

import java.io.Serializable;

public class HospitalEntity implements Serializable {
    private static final long serialVersionUID = 1L;


}
