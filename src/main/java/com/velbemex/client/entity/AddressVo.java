/*
 * Exposes six address strings through getters only; nothing in the class assigns them, so each
 * getter returns null on a new instance.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The user's default shipping address.
 */
public class AddressVo implements Serializable {

    private String province;
    private String city;
    private String district;
    private String addressDetail;
    /**
     * phone and zipcode are plain strings, with no format applied here.
     */
    private String phone;
    private String zipcode;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getPhone() {
        return phone;
    }

    public String getZipcode() {
        return zipcode;
    }
}
