/*
 * One practice location from getPracticePoints, read-only once Gson fills hospitalName, address
 * and time; time is kept as text.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class DoctPracticePointEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hospitalName;
    private String address;
    private String time;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

}
