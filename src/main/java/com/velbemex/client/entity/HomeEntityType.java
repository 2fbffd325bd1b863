/*
 * Kinds of entity a home item can point to, each carrying a string form from getType, so
 * COURSE_LESSON gives "courseLesson" and MINIPROG_PATH gives "miniprogPath".
 */
package com.velbemex.client.entity;

public enum HomeEntityType {
    URL("url"),
    FEED("feed"),
    FOLDER("folder"),
    PRODUCT("product"),
    COURSE("course"),
    COURSE_LESSON("courseLesson"),
    COURSE_SCHEDULE("courseSchedule"),
    PIN("pin"),
    WEIKE("weike"),
    USER("user"),
    MEMBER("member"),
    MINIPROG_PATH("miniprogPath");
    private String type;

    HomeEntityType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
