/*
 * Holds one video lesson as read-only data: names and descriptions in long and short forms, a
 * cover image, a tag, counters, the lesson's video files, and nested author, company and product
 * descriptions. Only getters are declared, so every value is set from outside the class by some
 * other means.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A video lesson.
 */
public class LessonVo implements Serializable {

    private Long id;
    private String name;
    private String shortName;
    private String description;
    private String shortDescription;
    private String coverImg;
    private String tag;
    /**
     * pv and likeCount are primitive ints, so an absent value reads as 0, not null.
     */
    private int pv;
    private int likeCount;
    /**
     * videos and the three nested objects stay null when the data leaves them out.
     */
    private List<FileBasicVo> videos;
    private DescriptionVo authorDescVo;
    private DescriptionVo companyDescVo;
    private ProductVo productVo;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getTag() {
        return tag;
    }

    public int getPv() {
        return pv;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<FileBasicVo> getVideos() {
        return videos;
    }

    public DescriptionVo getAuthorDescVo() {
        return authorDescVo;
    }

    public DescriptionVo getCompanyDescVo() {
        return companyDescVo;
    }

    public ProductVo getProductVo() {
        return productVo;
    }
}
