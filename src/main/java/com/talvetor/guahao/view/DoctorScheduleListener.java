/*
 * BaseGridAdapter passes the zero-based index of the tapped child.
 */
package com.talvetor.guahao.view;

/**
 * Told which child of a BaseGridAdapter was tapped.
 */
public interface DoctorScheduleListener {

    void onListItemClick(int index);
}
