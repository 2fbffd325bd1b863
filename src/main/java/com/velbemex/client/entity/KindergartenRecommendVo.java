/*
 * Holds one kindergarten result: its id, name, whether it is authed, address parts, logo, a poi
 * string and a distance. Only the id can be changed after creation.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A kindergarten found near the user or by name.
 */
public class KindergartenRecommendVo implements Serializable {

    private Long id;
    private String name;
    private boolean authed;
    private String province;
    private String city;
    private String district;
    private String address;
    private String logo;
    private String poi;
    /**
     * A boxed Integer, so it can be null. Unboxing it to an int without a check throws
     * NullPointerException.
     */
    private Integer distance;

    public Long getId() {
        return id;
    }

    /** A place made into a kindergarten gets the new kindergarten's id. */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthed() {
        return authed;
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

    public String getPoi() {
        return poi;
    }

    public Integer getDistance() {
        return distance;
    }
}
