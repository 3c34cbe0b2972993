/*
 * Read-only summary of one hospital: its id, its name, the id of its area and a text address.
 * Every value is a plain string and has only a getter.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class HospitalBriefEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hospitalId;
    private String hospitalName;
    private String areaId;
    private String address;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAddress() {
        return address;
    }

}
