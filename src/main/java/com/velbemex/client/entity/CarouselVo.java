/*
 * Exposes a carousel slide's title, image, CarouselType, a set of target ids, a url and
 * miniProgPath, all through getters; the class has no setter.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A slide of a carousel and the entity it opens.
 */
public class CarouselVo implements Serializable {

    private Long id;
    private String title;
    private String img;
    /**
     * carouselType is returned as stored; the class itself does not tie it to any of the id
     * fields.
     */
    private CarouselType carouselType;
    private Long pinId;
    private Long folderId;
    private Long broadcastId;
    private Long productId;
    private Long lessonId;
    private Long courseId;
    private Long courseLessonId;
    private Long courseScheduleId;
    /**
     * urlId alone is public and a primitive long, so it can be written directly and reads 0 when
     * unset, while the other ids are boxed and read null.
     */
    public long urlId;
    private String url;
    private String miniProgPath;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public CarouselType getCarouselType() {
        return carouselType;
    }

    public Long getPinId() {
        return pinId;
    }

    public Long getFolderId() {
        return folderId;
    }

    public Long getBroadcastId() {
        return broadcastId;
    }

    public Long getProductId() {
        return productId;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public Long getCourseLessonId() {
        return courseLessonId;
    }

    public Long getCourseScheduleId() {
        return courseScheduleId;
    }

    public long getUrlId() {
        return urlId;
    }

    public String getUrl() {
        return url;
    }

    public String getMiniProgPath() {
        return miniProgPath;
    }
}
