/*
 * Carries feed display data in public mutable fields with no methods, so callers read and assign
 * the fields directly. It is Serializable, so UserBasicInfo, FileViewVo, KtEMaterialViewVo and the
 * other referenced types must be serializable too for an instance to be written.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import kt.bean.KtEMaterialViewVo;

/**
 * 信息流信息的Vo
 *
 */
public class FeedViewVo implements Serializable {

    /**
     * A fixed value keeps earlier serialized forms readable after compatible class changes;
     * changing it makes previously written data fail to load.
     */
    private static final long serialVersionUID = 7629654087756642483L;

    //基础字段，上传者信息
    public Long authorId;

    public UserBasicInfo authorVo;

    public String title;

    public String description;

    public Long feedId;

    public Long pinId;

    public Long kid;

    public Long kUserId;

    public boolean inOrgName;

    public FeedType feedType;

    public String coverImg;

    public String hCoverImg;

    public String webpCoverImg;

    public Date scoreDate;

    public int coverImgHeight;

    public int coverImgWidth;

    public int hCoverImgHeight;

    public int hCoverImgWidth;

    public List<FileViewVo> fileViewVos;

    public boolean isHeader;

    public FeedCategory feedCategory;

    //对应操作
    public Integer likeCount;

    /**
     * These counts are Integer, so null can mean unset, unlike primitive fields that start at 0.
     */
    public Integer pinCount;

    public Integer commentCount;

    public OrganizationType orgType;

    public boolean hasAttachment;

    public List<String> attachmentTypeList;

    private Long userId;

    public KtEMaterialViewVo ktEMaterialViewVo;

    public boolean relateToKindergarten;

}
