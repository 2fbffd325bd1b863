/*
 * Invoice title kinds, each with a Chinese label from getName that is separate from Enum.name().
 */
package com.velbemex.client.entity;

public enum  InvoiceTitleType{
    COMPANY("私立园或企业"),
    PERSONAL("个人"),
    INSTITUTION("公办园");
    private String name;
    InvoiceTitleType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
