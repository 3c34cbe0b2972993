/*
 * A doctor's page as Gson reads it from getDoctorHomePage and, as a list, from getFavoriteDoctors.
 * Missing keys leave the strings, the label list and doctorBrief null, and leave numbers 0 and
 * booleans false.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.List;

public class DoctorHomePageEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String doctorId;
    private String doctorName;
    private String hospitalName;
    private String departmentName;
    private String technicalTitle;
    private String academicTitle;
    private int patientNum;
    private String photo;
    private String feature;
    private String introduction;
    private int publishCount;
    private String latestPublish;
    /**
     * The only field with a setter, so the favour state can be changed in place; favorDoctor
     * returns nothing, so a held copy keeps its old value until it is set here or fetched again.
     */
    private int favorStatus;
    private boolean applyEnabled;
    /**
     * Read from a nested array of ExpertLabel objects; getExpertLabels fetches the same type on
     * its own.
     */
    private List<ExpertLabel> expertLabels;
    /**
     * Arrives as a string, not as a number.
     */
    private String satisfaction;
    private int shareCount;
    /**
     * A nested DoctorBriefEntity object carried in the same reply.
     */
    private DoctorBriefEntity doctorBrief;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getTechnicalTitle() {
        return technicalTitle;
    }

    public String getAcademicTitle() {
        return academicTitle;
    }

    public int getPatientNum() {
        return patientNum;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFeature() {
        return feature;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getPublishCount() {
        return publishCount;
    }

    public String getLatestPublish() {
        return latestPublish;
    }

    public int getFavorStatus() {
        return favorStatus;
    }

    public void setFavorStatus(int favorStatus) {
        this.favorStatus = favorStatus;
    }

    public boolean isApplyEnabled() {
        return applyEnabled;
    }

    public List<ExpertLabel> getExpertLabels() {
        return expertLabels;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public int getShareCount() {
        return shareCount;
    }

    public DoctorBriefEntity getDoctorBrief() {
        return doctorBrief;
    }

}
