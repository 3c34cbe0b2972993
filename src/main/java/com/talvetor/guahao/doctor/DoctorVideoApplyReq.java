/*
 * Serializable holder for a video consult application: contact, doctor, a description with images
 * and audio, the chosen schedule and a remark. It has no logic, only getters and setters; the
 * phone and audio fields have setters only.
 */
package com.talvetor.guahao.doctor;

import java.io.Serializable;

public class DoctorVideoApplyReq implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contactId;
    private String doctorId;
    private String contactPhone;
    private String description;
    private String images;
    private String audio;
    /**
     * A long, unlike the string ids; it stays 0 until setScheduleId is called.
     */
    private long scheduleId;
    private String remark;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
