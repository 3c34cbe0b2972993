/*
 * Holds one shift's data and turns it into a single row of text. toString joins the date, period
 * and clinic type, adds the price only when it is above zero, and ends with the text of the Status
 * value.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * One bookable shift of a doctor in one department.
 */
public class ShiftTable implements ScheduleItem, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each status carries the fixed text shown for it, and toString appends that text last.
     */
    public enum Status {
        AVAILABLE("可预约"), FULL("已约满"), STOPPED("停诊");

        private final String text;

        Status(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private String clinicId;
    private String date;
    private String period;
    private String clinicType;
    private double price;
    private Status status;
    private String notice;
    private int noticeType;

    public String getClinicId() {
        return clinicId;
    }

    public String getDate() {
        return date;
    }

    public String getPeriod() {
        return period;
    }

    public String getClinicType() {
        return clinicType;
    }

    public double getPrice() {
        return price;
    }

    public Status getStatus() {
        return status;
    }

    public String getNotice() {
        return notice;
    }

    public int getNoticeType() {
        return noticeType;
    }

    /**
     * The row text of a shift list: date, period, clinic type, price and status.
     */
    @Override
    public String toString() {
        // The double goes through string concatenation, so a price of 15 shows as "15.0元", while a
        // price of 0 or less adds nothing. TextFormatter.formatPrice gives the shorter "15".
        return date + " " + period + " " + clinicType + (price > 0 ? " " + price + "元" : "") + " "
                + status.getText();
    }
}
