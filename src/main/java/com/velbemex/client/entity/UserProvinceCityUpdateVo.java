/*
 * Describes a region change for a user: the user id with province, city and district strings. The
 * class has only setters.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Changes the user's province, city and district.
 */
public class UserProvinceCityUpdateVo implements Serializable {

    private Long userId;
    private String province;
    private String city;
    private String district;

    public void setUserId(Long userId) {
        this.userId = userId;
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
