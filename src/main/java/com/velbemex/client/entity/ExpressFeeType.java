/*
 * Three fee types, each paired with a fixed Chinese label that getName returns.
 */
package com.velbemex.client.entity;

public enum ExpressFeeType {
    PREPAID("预付"), COLLECT_BY_EXPRESS("到付"), FREE("包邮");

    private String name;

    ExpressFeeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
