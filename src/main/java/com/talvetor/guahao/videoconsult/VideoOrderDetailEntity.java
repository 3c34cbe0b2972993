/*
 * Read-only video consultation order, as shown by the detail screen and passed on by the invite
 * task: a long id, the order number, a numeric status together with its display text, the doctor's
 * id and name, the contact's name, a description and the session time as text.
 */
package com.talvetor.guahao.videoconsult;

import java.io.Serializable;

public class VideoOrderDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String orderNo;
    private int status;
    private String statusText;
    private String doctorId;
    private String doctorName;
    private String contactName;
    private String description;
    private String sessionTime;

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getDescription() {
        return description;
    }

    public String getSessionTime() {
        return sessionTime;
    }

}
