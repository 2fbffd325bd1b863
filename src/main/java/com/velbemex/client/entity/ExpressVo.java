/*
 * Holds shipping data for an order: the recipient's name and phone, the address parts and the fee
 * type, plus the courier name, tracking number and whole address.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Where and how an order is shipped.
 */
public class ExpressVo implements Serializable {

    private String realName;
    private String phone;
    /**
     * province, city, district and address have setters only, and wholeAddress has only a getter.
     * This class never joins the parts into wholeAddress, so setting the parts leaves it
     * unchanged.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    private ExpressFeeType expressFeeType;
    /**
     * expressName and expressNumber have getters but no setters, so they are read-only here.
     */
    private String expressName;
    private String expressNumber;
    private String wholeAddress;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setExpressFeeType(ExpressFeeType expressFeeType) {
        this.expressFeeType = expressFeeType;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getWholeAddress() {
        return wholeAddress;
    }
}
