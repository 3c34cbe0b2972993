/*
 * The body of ApiStub.applyDoctor, written by Gson from these fields.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class DoctorFavriteReq implements Serializable {
    private static final long serialVersionUID = 1L;

    private String doctorId;
    private String contactId;
    /**
     * date is sent exactly as the string given; nothing here parses or checks it.
     */
    private String date;
    /**
     * diseaseName has only a setter; like every unset field it stays null, and default Gson leaves
     * null fields out of the body.
     */
    private String diseaseName;
    private String images;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

}
