/*
 * Holds a kindergarten's id, name, whether it is authed, its KindergartenType, address parts, logo
 * and an app user id, together with the code string. All fields are read-only here.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A kindergarten as the server sends it; code is the status of the request that returned it.
 */
public class KindergartenViewVo implements Serializable {

    private Long id;
    private String code;
    private String name;
    private boolean authed;
    private KindergartenType type;
    private String province;
    private String city;
    private String district;
    private String address;
    private String logo;
    /**
     * A boxed Long separate from the kindergarten's own id. It reads null when absent.
     */
    private Long appUserId;

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthed() {
        return authed;
    }

    public KindergartenType getType() {
        return type;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getLogo() {
        return logo;
    }

    public Long getAppUserId() {
        return appUserId;
    }
}
