/*
 * Describes a kindergarten change for a user: the name, a poi string, and the province, city and
 * district. The class has setters only.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Changes the user's kindergarten.
 */
public class UserKindergartenUpdateVo implements Serializable {

    private Long userId;
    private String name;
    /**
     * poi is kept as a raw string with no format check.
     */
    private String poi;
    private String province;
    private String city;
    private String district;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
