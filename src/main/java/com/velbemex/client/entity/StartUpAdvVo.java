/*
 * Describes a start-up advertisement: its id, name and cover image, a type string, and several
 * possible targets, namely a URL, ids of a folder, pin, lesson, product, broadcast, course and
 * course lesson, and a mini-program path. The class does not check which target goes with which
 * advType; it keeps every field as set, so callers must read the one that fits the type.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * An advertisement shown at start-up and the entity it opens.
 */
public class StartUpAdvVo implements Serializable {

    private Long id;
    private String name;
    private String coverImg;
    /**
     * advType is a plain string, not an enum, so no value is checked here.
     */
    private String advType;
    private String url;
    /**
     * Each target id is a nullable Long and stays null unless set.
     */
    private Long folderId;
    private Long pinId;
    /**
     * lessonId and broadcastId have setters but no getters, so this class never reads them back.
     */
    private Long lessonId;
    private Long productId;
    private Long broadcastId;
    private Long courseId;
    private Long courseLessonId;
    /**
     * miniProgPath is stored and returned as given.
     */
    private String miniProgPath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getAdvType() {
        return advType;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public Long getPinId() {
        return pinId;
    }

    public void setPinId(Long pinId) {
        this.pinId = pinId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setBroadcastId(Long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getCourseLessonId() {
        return courseLessonId;
    }

    public void setCourseLessonId(Long courseLessonId) {
        this.courseLessonId = courseLessonId;
    }

    public String getMiniProgPath() {
        return miniProgPath;
    }

    public void setMiniProgPath(String miniProgPath) {
        this.miniProgPath = miniProgPath;
    }
}
