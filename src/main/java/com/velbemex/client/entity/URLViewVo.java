/*
 * Serializable record with public fields only: a link and its text, two cover images with their
 * sizes, counters, viewer flags, author data and the entity it belongs to.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import kt.bean.kgauth.UrlEntityType;

public class URLViewVo implements Serializable {


    /**
     * Fixed value, so saved instances stay readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -5822431490369751039L;
    public Long id;
    public String url;
    public String title;
    public String descs;
    public String hCoverImg;
    public String vCoverImg;
    /**
     * The image sizes are primitive ints that default to 0, while the Integer counts below default
     * to null when unset.
     */
    public int hCoverImgWidth;
    public int vCoverImgWidth;
    public int hCoverImgHeight;
    public int vCoverImgHeight;
    public Integer likeCount;
    public Integer commentCount;
    public Integer pinCount;
    public boolean like;
    public boolean follow;
    public Long authorId;
    public UserBasicInfo author;
    public boolean inOrgName;
    public Date createDate;
    public Long entityId;
    public UrlEntityType entityType;
    public List<String> coverImages ;
    public Long kid;
    public OrganizationType orgType;
    public boolean canCancelRelateToKindergarten;
}
