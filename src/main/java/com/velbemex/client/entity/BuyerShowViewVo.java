/*
 * Exposes a buyer show's id, type, title, cover image, author and counters through getters only;
 * no field is assigned within the class.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A buyer show shown under a product.
 */
public class BuyerShowViewVo implements Serializable {

    private Long buyerShowId;
    private BuyerShowType buyerShowType;
    private String title;
    private String coverImg;
    /**
     * coverImgWidth and coverImgHeight are primitive ints, so they read 0 rather than null when
     * unset, and any width-to-height ratio must allow for 0.
     */
    private int coverImgWidth;
    private int coverImgHeight;
    private Long userId;
    private String userName;
    private String userAvatar;
    /**
     * The three counts are boxed Integers and may be null, unlike the cover size.
     */
    private Integer pinCount;
    private Integer likeCount;
    private Integer commentCount;

    public Long getBuyerShowId() {
        return buyerShowId;
    }

    public BuyerShowType getBuyerShowType() {
        return buyerShowType;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getCoverImgWidth() {
        return coverImgWidth;
    }

    public int getCoverImgHeight() {
        return coverImgHeight;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public Integer getPinCount() {
        return pinCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }
}
