/*
 * Read-only data for one label: its name and an int vote count. serialVersionUID is fixed at 1 so
 * Java serialization accepts copies written before.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * A label patients vote for. getCount and getVoteCount read the same count.
 */
public class ExpertLabel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getVoteCount() {
        return count;
    }
}
