/*
 * A doctor summary read by Gson from getDoctors and searchDoctors, and nested in
 * DoctorHomePageEntity as doctorBrief. It has no setters, so values come only from JSON keys
 * matching the field names, and a missing key leaves its getter returning null.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class DoctorBriefEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * doctorId and expertId are read from separate keys; getDoctorHomePage takes an expertId,
     * while most other calls take a doctorId.
     */
    private String doctorId;
    private String expertId;
    private String expertName;
    private String hospitalId;
    private String hospitalName;
    private String deptId;
    private String deptName;
    private String technicalTitle;
    private String doctorDynamic;
    /**
     * A single string here, unlike the list that getPracticePoints returns.
     */
    private String practicePoints;
    private String remark;
    private String ruleUpdateTime;

    public String getDoctorId() {
        return doctorId;
    }

    public String getExpertId() {
        return expertId;
    }

    public String getExpertName() {
        return expertName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getTechnicalTitle() {
        return technicalTitle;
    }

    public String getDoctorDynamic() {
        return doctorDynamic;
    }

    public String getPracticePoints() {
        return practicePoints;
    }

    public String getRemark() {
        return remark;
    }

    public String getRuleUpdateTime() {
        return ruleUpdateTime;
    }

}
