/*
 * Lists education levels, each holding a fixed Chinese display label that getName returns.
 */
package com.velbemex.client.entity;

public enum EducationBackground {
    COLLEGE_DEGREE("大专"),
    BACHELOR_DEGREE("本科"),
    SECONDARY_DIPLOMA("中专及以下"),
    HIGH_SCHOOL_DIPLOMA("高中"),
    MASTER_DEGREE("研究生");

    private String name;

    EducationBackground(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
