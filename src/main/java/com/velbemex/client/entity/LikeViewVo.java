/*
 * Serializable view of one like, with public fields for ids, the type, the creation date and one
 * attached view per target kind.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;

public class LikeViewVo implements Serializable {
    public Long id;
    public Long userId;
    public Long pinId;
    public String likeType;
    public FeedViewVo feedViewVo;
    public CourseCommentViewVo cousrseCommentViewVo;
    public URLViewVo urlViewVo;
    public Long entityId;
    public Date createDate;
    /**
     * Maps the string type to a code: "FEED" gives -111 and any other value gives -222. likeType
     * must be non-null, or equals throws NullPointerException.
     */
    public int getLikeType() {
    	if (likeType.equals("FEED")) {
    		return -111;
    	} else {
    		return -222;
    	}
    }
}
