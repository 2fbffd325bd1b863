/*
 * Holds one link feed: its URL, title and description, its author as an id and as nested info, the
 * viewing user, a like count, and like, pin, follow and organisation flags. Like count, like and
 * follow have setters, so the screen can update them locally; the rest is read-only.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A link feed with its author and the user's like and favorite.
 */
public class UrlDetailViewVo implements Serializable {

    /**
     * urlId names the link entry and pinId names the pin it sits in.
     */
    private Long urlId;
    private Long pinId;
    private String url;
    private String title;
    private String descs;
    /**
     * authorId and author are stored apart, and nothing here keeps them in step.
     */
    private Long authorId;
    private UserBasicInfo author;
    private Long userId;
    /**
     * likeCount is updated on its own; setLike does not change the count.
     */
    private int likeCount;
    private boolean like;
    /**
     * pined has only a getter, so it keeps the value it was given.
     */
    private boolean pined;
    private boolean follow;
    private boolean inOrgName;
    private OrganizationType orgType;
    private boolean canCancelRelateToKindergarten;

    public Long getUrlId() {
        return urlId;
    }

    public Long getPinId() {
        return pinId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescs() {
        return descs;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public UserBasicInfo getAuthor() {
        return author;
    }

    public Long getUserId() {
        return userId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Replaces the count outright and does no range check.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * Sets the like flag only; the caller adjusts likeCount separately.
     */
    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isPined() {
        return pined;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isInOrgName() {
        return inOrgName;
    }

    public OrganizationType getOrgType() {
        return orgType;
    }

    public boolean isCanCancelRelateToKindergarten() {
        return canCancelRelateToKindergarten;
    }
}
