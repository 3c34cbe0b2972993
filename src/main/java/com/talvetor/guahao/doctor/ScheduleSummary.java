/*
 * Plain data holder for a label plus count, fee and rank integers, read and written through
 * getters and setters. There is no validation, so any int, including a negative one, is stored as
 * given.
 */
package com.talvetor.guahao.doctor;

public class ScheduleSummary {

    private String label;
    private int    count;
    private int    fee;
    private int    rank;

    public String getLabel() {
        return label;
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount( int count ) {
        this.count = count;
    }

    public int getFee() {
        return fee;
    }

    public void setFee( int fee ) {
        this.fee = fee;
    }

    public int getRank() {
        return rank;
    }

    public void setRank( int rank ) {
        this.rank = rank;
    }

}
