/*
 * Read-only holder of three rule strings, hospRule, deptRule and doctRule. Each getter returns its
 * string unchanged, and nothing here combines or checks them.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class OrderRule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hospRule;
    private String deptRule;
    private String doctRule;

    public String getHospRule() {
        return hospRule;
    }

    public String getDeptRule() {
        return deptRule;
    }

    public String getDoctRule() {
        return doctRule;
    }

}
