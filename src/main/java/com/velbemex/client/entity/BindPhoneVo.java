/*
 * Holds a phone number, SMS code and optional password, set through one of three constructors or
 * through setters.
 */
package com.velbemex.client.entity;

public class BindPhoneVo {
    public String phone;
    public String smsCode;
    public String password;

    public BindPhoneVo(String phone, String smsCode, String password) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.password = password;
    }

    /**
     * Leaves password null, so getPassword returns null until setPassword is called.
     */
    public BindPhoneVo(String phone, String smsCode) {
        this.phone = phone;
        this.smsCode = smsCode;
    }


    /**
     * Leaves all three fields null.
     */
    public BindPhoneVo() {
    }

    public String getPassword() {
        return password;
    }
    public String getPhone() {
        return phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
