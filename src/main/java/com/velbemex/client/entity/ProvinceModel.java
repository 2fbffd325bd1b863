/*
 * Names a province and holds the list of its cities.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the region list.
 */
public class ProvinceModel implements Serializable {

    private String name;
    private List<CityModel> cityList;

    /**
     * The empty constructor leaves name and cityList null until the setters are called.
     */
    public ProvinceModel() {
    }

    /**
     * The list is stored as given, not copied.
     */
    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
