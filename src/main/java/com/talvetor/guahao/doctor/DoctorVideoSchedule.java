/*
 * Serializable schedule of one doctor's video sessions, read only through getters; schedules may
 * be null, which DoctorConsultFragment treats the same as an empty list.
 */
package com.talvetor.guahao.doctor;

import java.io.Serializable;
import java.util.List;

public class DoctorVideoSchedule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String doctorId;
    private List<VideoSession> schedules;

    public String getDoctorId() {
        return doctorId;
    }

    public List<VideoSession> getSchedules() {
        return schedules;
    }

}
