/*
 * Carousel target kinds, each mapped to a lower camel case string returned by getType. For
 * example, COURSE_LESSON gives "courseLesson".
 */
package com.velbemex.client.entity;

public enum CarouselType {
    URL("url"), FEED("feed"), FOLDER("folder"), PRODUCT("product"), COURSE("course"),
    COURSE_LESSON("courseLesson"), MEMBER("member"),COURSE_SCHEDULE("courseSchedule"),MINIPROG_PATH("miniprogPath"),
    LESSON("lesson"), BROADCAST("broadcast");

    private String type;

    private CarouselType(String type){
        this.type = type;
    }

    public String getType(){
        return type;
    }
}
