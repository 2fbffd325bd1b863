/*
 * A serializable list item describing one linked entry: title, description, URL, cover images with
 * their sizes, counts, dates, author and the entity it points to. It is a plain bean, so each
 * getter returns its field and each setter replaces it, with no checks or derived values. Counts,
 * sizes and ids are boxed, so any value the source never set reads back as null, not zero.
 * getItemType gives a multi-item list adapter a view type, and that type never depends on the
 * instance's fields.
 */
package com.velbemex.client.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Date;

import kt.bean.kgauth.UrlEntityType;
import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing fields changes it for serialized copies.
 */
public class URLVo implements Serializable, MultiItemEntity {

    private String descs;

    /**
     * The vertical cover URL pairs with vCoverImgWidth and vCoverImgHeight, while hCoverImg pairs
     * with the hCoverImg size fields; the setters never keep the pairs consistent.
     */
    private String vCoverImg;

    private Long id;

    private String title;

    private String coverImgs;

    private String hCoverImg;

    /**
     * Boxed like the other counts, so a caller doing arithmetic must handle null before unboxing.
     */
    private Integer pinCount;

    /**
     * Stored separately from author, and neither setter updates the other, so the two can
     * disagree.
     */
    private Long authorId;

    private Date prcDate;

    private Long kid;

    private Integer commentCount;

    private UserBasicInfo author;

    private Integer hCoverImgWidth;

    private Integer vCoverImgHeight;

    private Integer vCoverImgWidth;

    private Date createDate;

    private Integer likeCount;

    private Integer hCoverImgHeight;

    private String url;



    /**
     * Together with entityType, this names the target the entry refers to; nothing here checks
     * that both are set.
     */
    private Long entityId;

    private UrlEntityType entityType;

    /**
     * A primitive flag that defaults to false when the source omits it.
     */
    private boolean inOrgName;

    private OrganizationType orgType;

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getvCoverImg() {
        return vCoverImg;
    }

    public void setvCoverImg(String vCoverImg) {
        this.vCoverImg = vCoverImg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImgs() {
        return coverImgs;
    }

    public void setCoverImgs(String coverImgs) {
        this.coverImgs = coverImgs;
    }

    public String gethCoverImg() {
        return hCoverImg;
    }

    public void sethCoverImg(String hCoverImg) {
        this.hCoverImg = hCoverImg;
    }

    public Integer getPinCount() {
        return pinCount;
    }

    public void setPinCount(Integer pinCount) {
        this.pinCount = pinCount;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public Date getPrcDate() {
        return prcDate;
    }

    public void setPrcDate(Date prcDate) {
        this.prcDate = prcDate;
    }

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public UserBasicInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserBasicInfo author) {
        this.author = author;
    }

    public Integer gethCoverImgWidth() {
        return hCoverImgWidth;
    }

    public void sethCoverImgWidth(Integer hCoverImgWidth) {
        this.hCoverImgWidth = hCoverImgWidth;
    }

    public Integer getvCoverImgHeight() {
        return vCoverImgHeight;
    }

    public void setvCoverImgHeight(Integer vCoverImgHeight) {
        this.vCoverImgHeight = vCoverImgHeight;
    }

    public Integer getvCoverImgWidth() {
        return vCoverImgWidth;
    }

    public void setvCoverImgWidth(Integer vCoverImgWidth) {
        this.vCoverImgWidth = vCoverImgWidth;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer gethCoverImgHeight() {
        return hCoverImgHeight;
    }

    public void sethCoverImgHeight(Integer hCoverImgHeight) {
        this.hCoverImgHeight = hCoverImgHeight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public UrlEntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(UrlEntityType entityType) {
        this.entityType = entityType;
    }

    public boolean isInOrgName() {
        return inOrgName;
    }

    public void setInOrgName(boolean inOrgName) {
        this.inOrgName = inOrgName;
    }

    public OrganizationType getOrgType() {
        return orgType;
    }

    public void setOrgType(OrganizationType orgType) {
        this.orgType = orgType;
    }

    /**
     * Every URLVo returns the same adapter constant here, whatever its entityType, so a mixed list
     * shows them all with one layout.
     */
    @Override
    public int getItemType() {
        return KtMemberCourseNeoAdapter.TYPE_EXTRA_READS;
    }
}
