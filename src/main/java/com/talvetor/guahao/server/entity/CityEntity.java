/*
 * An area read by Gson from getAreas, using keys named like the fields; ApiStub keeps one as both
 * the current area and the current city.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class CityEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

}
