/*
 * Callback that carries no data: it only says that a load finished, as DoctorConsultFragment uses
 * it after showing its schedule.
 */
package com.talvetor.guahao.doctor;

/**
 * Told when a tab of the doctor home page has loaded its data.
 */
public interface LoadSuccessListener {

    void onLoadSuccess();
}
