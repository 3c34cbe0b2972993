package com.talvetor.guahao.server.entity;

/**
 * A row of a doctor's schedule list.
 */
public interface ScheduleItem {
}
