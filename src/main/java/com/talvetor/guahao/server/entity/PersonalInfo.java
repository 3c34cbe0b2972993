/*
 * Serializable personal record made of a name, an idCard string and an int completeStatus, with no
 * logic beyond returning stored values.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class PersonalInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String idCard;
    private int completeStatus;

    public String getName() {
        return name;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

}
