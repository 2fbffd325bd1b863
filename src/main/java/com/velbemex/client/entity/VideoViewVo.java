/*
 * Public mutable fields for one video entry. title and coverImg start as empty strings; other
 * references start null, numbers at zero and like false.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

//视频列表VO
public class VideoViewVo implements Serializable{
    public long pinId;

    public String title="";
    public String coverImg="";

    public String videoHash;
    public String webpCoverImg;


    public long authorId;
    public int feedId;
    public UserBasicInfo userVo;

    public int imgWidth;
    public int imgHeight;

    public boolean like;
    public int pinCount;
    public int likeCount;
    public int commentCount;
    public int videoShareCount;
}
