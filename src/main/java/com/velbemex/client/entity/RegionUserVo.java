/*
 * Bean holding one phone number, stored in a package-private field.
 */
package com.velbemex.client.entity;

public class RegionUserVo {
    String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
