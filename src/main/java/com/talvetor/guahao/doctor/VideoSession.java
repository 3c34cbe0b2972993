/*
 * Serializable value holder for one video session: a schedule id, the date and period as strings,
 * and a remain count. It has no setters in this code.
 */
package com.talvetor.guahao.doctor;

import java.io.Serializable;

public class VideoSession implements Serializable {
    private static final long serialVersionUID = 1L;

    private long scheduleId;
    private String date;
    private String period;
    private int remain;

    public long getScheduleId() {
        return scheduleId;
    }

    public String getDate() {
        return date;
    }

    public String getPeriod() {
        return period;
    }

    public int getRemain() {
        return remain;
    }

}
