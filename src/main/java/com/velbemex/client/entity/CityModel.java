/*
 * Pairs a city name with its DistrictModel list. The no-argument constructor leaves both null, and
 * the two-argument one sets them.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the region list.
 */
public class CityModel implements Serializable {

    private String name;
    private List<DistrictModel> districtList;

    public CityModel() {
    }

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        // The list is stored as passed, so later changes to it show through getDistrictList.
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
