/*
 * Holds the logged-in user's id, name, token and personal details. Only the personal details can
 * be replaced here. Serializing fails unless the PersonalInfo held is null or itself Serializable.
 */
package com.talvetor.guahao.application;

import com.talvetor.guahao.server.entity.PersonalInfo;
import java.io.Serializable;

public class UserData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String token;
    private PersonalInfo personalInfo;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

}
