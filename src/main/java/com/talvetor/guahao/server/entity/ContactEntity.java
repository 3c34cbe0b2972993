/*
 * A contact read by Gson from getContacts; phone is read from the data but has no getter.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class ContactEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contactId;
    private String name;
    private String phone;

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

}
