/*
 * Pairs a district name with its post code, with a no-argument constructor and a two-argument one
 * for building an entry directly.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A district of the region list, with its post code.
 */
public class DistrictModel implements Serializable {

    private String name;
    private String zipcode;

    public DistrictModel() {
    }

    /**
     * Stores both values as given without checks, so null or empty strings are kept.
     */
    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
