/*
 * Holds one doctor's published post as read-only data: the doctor's id and name, a title, the
 * body, a date kept as plain text and a list of image strings. It has getters only, so nothing in
 * this class changes a value.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.List;

public class DoctorPublishEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String doctorId;
    private String doctorName;
    private String title;
    private String content;
    private String date;
    private List<String> images;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public List<String> getImages() {
        return images;
    }

}
