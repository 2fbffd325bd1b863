/*
 * Public-field holder for one address: contact phone and name, province, city, district and
 * detail.
 */
package com.velbemex.client.entity;

public class UserAddressViewVo {
    public String phone;
    public String realName;
    public String addressDetail;
    public String city;
    public String province;
    public String district;
}
