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
    private int coverImgWidth;
    private int coverImgHeight;
    private Long userId;
    private String userName;
    private String userAvatar;
    private int pinCount;
    private int likeCount;
    private int commentCount;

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

    public int getPinCount() {
        return pinCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
