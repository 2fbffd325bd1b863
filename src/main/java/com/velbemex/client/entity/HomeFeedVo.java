/*
 * Serializable bean for one home feed item, used as the element type of the HomeFeedAPI responses
 * and grouped under a content type by HomeFeedSearchPageVo. Most data sits in private fields with
 * plain getters and setters. Display-side fields such as hideDivider, carouselVos, urlId and the
 * specialConvert lists are public and are read or written directly. Items can nest, since
 * specialVos holds further HomeFeedVo instances.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import kt.bean.KtCourseSelectedViewVo;
import kt.bean.KtEMaterialViewVo;
import kt.beldario.adapter.KtRecommendAdapter;

/**
 * 首页HomeFeedVo
 */
public class HomeFeedVo implements Serializable{

    /**
     * Fixed version id, so stored or passed instances keep deserializing while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1233554691051972979L;
    private Long id;
    //标题
    private String title;
    //描述
    private String descs;
    //标签
    private String tag;
    //主类型
    private Long contentTypeId;
    //图片列表
    private List<FileVo> imgs;
    //展示类型
    private HomeDispType dispType;
    //关联实体类型
    private HomeEntityType entityType;
    //关联实体
    private String entity;
    //是否是视频
    private boolean video;
    //点击量
    private Integer pv;
    //是否无效
    private boolean disable;
    //作者
    private Long authorId;
    //管理员id
    private Long adminId;

    //展示时间
    private Date dispDate;
    //发布时间
    private Date prcDate;
    //创建时间
    private Date createDate;

    //contentType名称
    private String contentTypeText;
    /**
     * Held next to contentTypeId and contentTypeText. Nothing in this class keeps the three in
     * step, so each setter changes only its own field.
     */
    private HomeFeedContentTypeVo contentTypeVo;
    private UserBasicInfo authorVo;
    //封面图
    private String coverImage;
    /**
     * Public fields with no accessors; they are not transient, so they are serialized along with
     * the private fields.
     */
    public boolean hideDivider;
    public List<CarouselVo> carouselVos;
    /**
     * Child items of the same type; serializing an item also serializes this whole nested tree.
     */
    private List<HomeFeedVo> specialVos;
    /**
     * Defaults to KtRecommendAdapter's course row type on construction. Java deserialization
     * skips this initializer, so deserialized items keep their stored value instead.
     */
    private int recommendType = KtRecommendAdapter.Companion.getTypeCourse();
    /**
     * Primitive long, so it reads 0 until set, unlike the nullable Long ids above.
     */
    public long urlId;
    public String contentTypeBgColor;
    /**
     * Both lists start null, and nothing in this class fills them from specialVos.
     */
    public List<KtCourseSelectedViewVo> specialConvertForCS;
    public List<KtEMaterialViewVo> specialConvertForEM;

    public List<HomeFeedVo> getSpecialVos() {
        return specialVos;
    }

    public void setSpecialVos(List<HomeFeedVo> specialVos) {
        this.specialVos = specialVos;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public String getContentTypeText() {
        return contentTypeText;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setContentTypeText(String contentTypeText) {
        this.contentTypeText = contentTypeText;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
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

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(Long contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public HomeDispType getDispType() {
        return dispType;
    }

    public void setDispType(HomeDispType dispType) {
        this.dispType = dispType;
    }

    public HomeEntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(HomeEntityType entityType) {
        this.entityType = entityType;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    /**
     * Named getVideo rather than isVideo; it returns the primitive flag, which is false by
     * default.
     */
    public boolean getVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * Boxed Integer that is null until set, so unboxing it to int in a caller throws
     * NullPointerException.
     */
    public Integer getPv() {
        return pv;
    }

    public void setPv(Integer pv) {
        this.pv = pv;
    }

    /**
     * Primitive flag like video, so a new instance counts as not disabled until this is set.
     */
    public boolean getDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public Long getAdminId() {
        return adminId;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    /**
     * Returns the stored Date object itself, so changing it through the result changes this item
     * too; the same holds for prcDate and createDate.
     */
    public Date getDispDate() {
        return dispDate;
    }

    public void setDispDate(Date dispDate) {
        this.dispDate = dispDate;
    }

    public Date getPrcDate() {
        return prcDate;
    }

    public void setPrcDate(Date prcDate) {
        this.prcDate = prcDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public List<FileVo> getImgs() {
        return imgs;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in this item.
     */
    public void setImgs(List<FileVo> imgs) {
        this.imgs = imgs;
    }

    public HomeFeedContentTypeVo getContentTypeVo() {
        return contentTypeVo;
    }

    public void setContentTypeVo(HomeFeedContentTypeVo contentTypeVo) {
        this.contentTypeVo = contentTypeVo;
    }

    public UserBasicInfo getAuthorVo() {
        return authorVo;
    }

    public void setAuthorVo(UserBasicInfo authorVo) {
        this.authorVo = authorVo;
    }
}
