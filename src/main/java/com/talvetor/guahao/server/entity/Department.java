/*
 * Built either by Gson from getDepartments replies, using the keys id and name, or directly
 * through the constructor; both fields stay fixed after that.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * A hospital department. getName and getDepartmentName read the same name.
 */
public class Department implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public Department(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDepartmentName() {
        return name;
    }
}
