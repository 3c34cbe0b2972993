/*
 * Keeps the booking choices and the logged-in user in the one Application object, so every screen
 * that reaches it reads and writes the same three values. Nothing here saves them: they last as
 * long as the process.
 */
package com.talvetor.guahao.application;

import android.app.Application;

import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;

/**
 * Holds the hospital and department chosen for booking, and the logged-in user's data.
 */
public class GuahaoApplication extends Application {
    private HospitalBriefEntity selectedHospital;
    private Department selectedDepartment;
    private UserData userData;

    public HospitalBriefEntity getSelectedHospital() {
        return selectedHospital;
    }

    /**
     * setSelectedHospital and setCurrentHospital write the same field, so either one changes what
     * getSelectedHospital returns; the department setters pair up the same way.
     */
    public void setSelectedHospital(HospitalBriefEntity hospital) {
        selectedHospital = hospital;
    }

    public void setCurrentHospital(HospitalBriefEntity hospital) {
        selectedHospital = hospital;
    }

    public Department getSelectedDepartment() {
        return selectedDepartment;
    }

    public void setSelectedDepartment(Department department) {
        selectedDepartment = department;
    }

    public void setCurrentDepartment(Department department) {
        selectedDepartment = department;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
