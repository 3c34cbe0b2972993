/*
 * The body of ApiStub.addDoctorComment, written by Gson field by field.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class DoctorCommentReq implements Serializable {
    private static final long serialVersionUID = 1L;

    private String doctorId;
    /**
     * String fields left unset stay null, and default Gson omits them from the body.
     */
    private String labelName;
    private String content;
    /**
     * The four scores are write-only and start at 0, so any score not set is sent as 0 rather than
     * left out.
     */
    private int attitude;
    private int effect;
    private int guide;
    private int waiting;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setGuide(int guide) {
        this.guide = guide;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

}
