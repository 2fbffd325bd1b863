/*
 * Holds one course as the client sees it: texts, images, counts, study progress, purchase state,
 * schedule and group details, and nested unit, author and lesson lists. Instances cross Android
 * component boundaries through writeToParcel and the Parcel constructor, which share one fixed
 * field order; they can also go through Java serialization or be copied with clone. Every field
 * declared from cash onward, and scheduleReviewDate, is left out of the parcel, so after a round
 * trip those come back null, zero or false. isFree is the one accessor that derives a value; the
 * others each read or set a single field.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.longimage.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kt.bean.kgids.CornerSchemeBasicViewVo;

/**
 * 课程信息
 *
 */
public class CourseVo implements Serializable, Parcelable, Cloneable {

    /**
     * Fixes the serialization stream version; if it changes, objects serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3320311070447393835L;

    /**
     * Boxed so it can be null; it is parcelled with writeValue, which keeps the null.
     */
    private Long id; //课程信息id

    private String title; //标题

    private String descs; //描述

    private String detailDesc; //详情

    private String absDesc; //摘要

    private String tag; //标签

    private String coverImg; //封面图

    /**
     * Null means the course is free, as isFree checks; it is parcelled with writeValue so that
     * null survives the trip.
     */
    private Long productId; //商品ID

    private Long authorDescId1; //企业相关信息id

    private Long authorDescId2; //企业相关信息id

    private Long authorDescId3; //企业相关信息id

    /**
     * Kept apart from fakePv; no code in this class combines the two counters.
     */
    private int pv; //浏览量

    private int likeCount; //点赞总数

    private int fakePv; //浏览量

    private int fakeLikeCount; //点赞总数

    private boolean showUnit; //课程是否分单元，否则单节展示

    private int lessonCurrent; //当前总学习节数

    private int lessonTotal; //总节数

    private boolean top;

    /**
     * This and the next two dates are parcelled as epoch milliseconds, with -1 standing for null.
     */
    private Date dispDate;

    private Date prcDate;

    private Date createDate;

    /**
     * Reached through getReviewDate and setReviewDate, whose names drop the schedule prefix, and
     * not written to the parcel.
     */
    private Date scheduleReviewDate;

    /**
     * Parcelled as a typed list, so each CourseUnitVo must supply its own parcel code and CREATOR.
     */
    private List<CourseUnitVo> unitVos; //课程单元列表

    private boolean bought; //是否已购买

    /**
     * Parcelled the same way as unitVos, through DescriptionVo.CREATOR; authorDescId1 to 3 are
     * stored separately and nothing here links them to this list.
     */
    private List<DescriptionVo> authorDescVos;

    private ProductVo productVo;

    private boolean like; //是否已喜欢，点赞

    /**
     * A float parcelled with writeFloat; the code here does not limit its range.
     */
    private float percent; //学习进度

    private String cert; //证书ID

    private boolean needCredit; //是否需要扣除积分

    private String clockInUrl; //打卡连接

    /**
     * Public, so it can be read and set without accessors; unlike the public fields from cash
     * onward it is parcelled.
     */
    public boolean isHeader; //是否为头部，用于列表

    private boolean canCourseAudition; //是否可以免费试看

    private String descImg;

    /**
     * 课程类型
     */
    private CourseType courseType;

    private Long scheduleId;

    private Date scheduleStartDate;

    private Date scheduleEndDate;

    private String scheduleTeacherWechat; //老师的微信

    /**
     * Boxed, so a missing count stays null through the parcel via writeValue.
     */
    private Integer scheduleUserCount; //当前课程学员加群数

    private String scheduleName; //当前课程自定义名称

    /**
     * These three public counters are boxed so null is a valid state, and they are parcelled with
     * writeValue to keep it.
     */
    public Integer punchUserTotal;
    public Integer myPunchCount;
    public Integer needPunchCount;

    private String punchDesc; //当场课程打卡的描述

    private String previewUrl; //直播预览

    private String scheduleMpArticleUrl;

    private String scheduleMiniprogPath;

    /**
     * Parcelled through writeSerializable and read back with a cast.
     */
    private CourseScheduleUserStatus courseScheduleUserStatus; //课程组排期，用户当前状态

    //幼儿园相关的课程群信息
    private String scheduleKindergartenTeacherWechat; //老师的微信

    private String scheduleKindergartenMpArticleUrl;

    private String scheduleKindergartenMiniprogPath;

    /**
     * This and all fields below it live only in memory and Java serialization; the parcel code
     * neither writes nor reads them.
     */
    public BigDecimal cash;

    public BigDecimal memberCash;

    public int saleTotal;

    public int studyUserCount;

    public String highlightTitle;

    public int highlightMaxNum;

    /** The user's access to the course in "my courses": "VALID" while it lasts. */
    public String state;

    private String dailyMemoBackground;

    //课程群关联的积分规则
    public List<CornerSchemeBasicViewVo> cornerSchemeVos;



    public HandoutVo handoutVo;

    public String teacherWechat;
    /**
     * 课程群二维码
     */
    public String teacherWechatQR;

    private List<AuthorityType> authorityTypes; //权限类型

    /**
     * Boxed Boolean, so null is a third state besides true and false; not parcelled.
     */
    public Boolean isCheck;

    public Integer totalPunchCount;

    private String area; //获取使用的地区

    private Long myCourseId; //我的课程ID

    private int rank;//排名

    private List<CourseLessonVo> lessonVos;

    /**
     * A primitive long separate from the boxed id field; it defaults to 0 and is not parcelled.
     */
    public long courseId;//课程ID

    public String longCoverImg;//适配背景图

    public boolean isLike() {
        return like;
    }

    public boolean isNeedCredit() {
        return needCredit;
    }

    public int getStudyUserCount() {
        return studyUserCount;
    }

    public void setStudyUserCount(int studyUserCount) {
        this.studyUserCount = studyUserCount;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getCoverImg() {
        return coverImg;
    }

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

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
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

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public String getAbsDesc() {
        return absDesc;
    }

    public void setAbsDesc(String absDesc) {
        this.absDesc = absDesc;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getAuthorDescId1() {
        return authorDescId1;
    }

    public void setAuthorDescId1(Long authorDescId1) {
        this.authorDescId1 = authorDescId1;
    }

    public Long getAuthorDescId2() {
        return authorDescId2;
    }

    public void setAuthorDescId2(Long authorDescId2) {
        this.authorDescId2 = authorDescId2;
    }

    public Long getAuthorDescId3() {
        return authorDescId3;
    }

    public void setAuthorDescId3(Long authorDescId3) {
        this.authorDescId3 = authorDescId3;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getFakePv() {
        return fakePv;
    }

    public void setFakePv(int fakePv) {
        this.fakePv = fakePv;
    }

    public int getFakeLikeCount() {
        return fakeLikeCount;
    }

    public void setFakeLikeCount(int fakeLikeCount) {
        this.fakeLikeCount = fakeLikeCount;
    }

    public boolean isShowUnit() {
        return showUnit;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public int getLessonCurrent() {
        return lessonCurrent;
    }

    public void setLessonCurrent(int lessonCurrent) {
        this.lessonCurrent = lessonCurrent;
    }

    public int getLessonTotal() {
        return lessonTotal;
    }

    public void setLessonTotal(int lessonTotal) {
        this.lessonTotal = lessonTotal;
    }

    public List<CourseUnitVo> getUnitVos() {
        return unitVos;
    }

    public void setUnitVos(List<CourseUnitVo> unitVos) {
        this.unitVos = unitVos;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public List<DescriptionVo> getAuthorDescVos() {
        return authorDescVos;
    }

    public void setAuthorDescVos(List<DescriptionVo> authorDescVos) {
        this.authorDescVos = authorDescVos;
    }

    public ProductVo getProductVo() {
        return productVo;
    }

    public void setProductVo(ProductVo productVo) {
        this.productVo = productVo;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setNeedCredit(boolean needCredit) {
        this.needCredit = needCredit;
    }

    public String getClockInUrl() {
        return clockInUrl;
    }

    public void setClockInUrl(String clockInUrl) {
        this.clockInUrl = clockInUrl;
    }

    public boolean isCanCourseAudition() {
        return canCourseAudition;
    }

    public void setCanCourseAudition(boolean canCourseAudition) {
        this.canCourseAudition = canCourseAudition;
    }

    /**
     * Derives free from productId alone: productId 12 gives false, null gives true, whatever cash
     * or productVo hold.
     */
    public boolean isFree() {
        return this.productId == null;
    }

    public String getDescImg() {
        return descImg;
    }

    public void setDescImg(String descImg) {
        this.descImg = descImg;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Date getScheduleStartDate() {
        return scheduleStartDate;
    }

    public void setScheduleStartDate(Date scheduleStartDate) {
        this.scheduleStartDate = scheduleStartDate;
    }

    public Date getScheduleEndDate() {
        return scheduleEndDate;
    }

    public void setScheduleEndDate(Date scheduleEndDate) {
        this.scheduleEndDate = scheduleEndDate;
    }

    public String getScheduleTeacherWechat() {
        return scheduleTeacherWechat;
    }

    public void setScheduleTeacherWechat(String scheduleTeacherWechat) {
        this.scheduleTeacherWechat = scheduleTeacherWechat;
    }

    public Integer getScheduleUserCount() {
        return scheduleUserCount;
    }

    public void setScheduleUserCount(Integer scheduleUserCount) {
        this.scheduleUserCount = scheduleUserCount;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
    public String getPunchDesc() {
        return punchDesc;
    }

    public void setPunchDesc(String punchDesc) {
        this.punchDesc = punchDesc;
    }


    public String getScheduleMiniprogPath() {
        return scheduleMiniprogPath;
    }

    public void setScheduleMiniprogPath(String scheduleMiniprogPath) {
        this.scheduleMiniprogPath = scheduleMiniprogPath;
    }

    public String getScheduleMpArticleUrl() {
        return scheduleMpArticleUrl;
    }

    public void setScheduleMpArticleUrl(String scheduleMpArticleUrl) {
        this.scheduleMpArticleUrl = scheduleMpArticleUrl;
    }

    public CourseScheduleUserStatus getCourseScheduleUserStatus() {
        return courseScheduleUserStatus;
    }

    public void setCourseScheduleUserStatus(CourseScheduleUserStatus courseScheduleUserStatus) {
        this.courseScheduleUserStatus = courseScheduleUserStatus;
    }

    public String getScheduleKindergartenTeacherWechat() {
        return scheduleKindergartenTeacherWechat;
    }

    public void setScheduleKindergartenTeacherWechat(String scheduleKindergartenTeacherWechat) {
        this.scheduleKindergartenTeacherWechat = scheduleKindergartenTeacherWechat;
    }

    public String getScheduleKindergartenMpArticleUrl() {
        return scheduleKindergartenMpArticleUrl;
    }

    public void setScheduleKindergartenMpArticleUrl(String scheduleKindergartenMpArticleUrl) {
        this.scheduleKindergartenMpArticleUrl = scheduleKindergartenMpArticleUrl;
    }

    public String getScheduleKindergartenMiniprogPath() {
        return scheduleKindergartenMiniprogPath;
    }

    public void setScheduleKindergartenMiniprogPath(String scheduleKindergartenMiniprogPath) {
        this.scheduleKindergartenMiniprogPath = scheduleKindergartenMiniprogPath;
    }

    public String getDailyMemoBackground() {
        return dailyMemoBackground;
    }

    public void setDailyMemoBackground(String dailyMemoBackground) {
        this.dailyMemoBackground = dailyMemoBackground;
    }

    public List<AuthorityType> getAuthorityTypes() {
        return authorityTypes;
    }

    public void setAuthorityTypes(List<AuthorityType> authorityTypes) {
        this.authorityTypes = authorityTypes;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Returns scheduleReviewDate; the accessor name is shorter than the field name, so look here
     * when searching for it.
     */
    public Date getReviewDate() {
        return scheduleReviewDate;
    }

    public void setReviewDate(Date scheduleReviewDate) {
        this.scheduleReviewDate = scheduleReviewDate;
    }

    public Long getMyCourseId() {
        return myCourseId;
    }

    public void setMyCourseId(Long myCourseId) {
        this.myCourseId = myCourseId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }


    public List<CourseLessonVo> getLessonVos() {
        return lessonVos;
    }

    public void setLessonVos(List<CourseLessonVo> lessonVos) {
        this.lessonVos = lessonVos;
    }

    /**
     * Leaves every field at its Java default, meaning null references, 0 and false; the Parcel
     * constructor is the other way to build one.
     */
    public CourseVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, so a null id is written as a null marker
        // and readValue gives null back.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.descs);
        dest.writeString(this.detailDesc);
        dest.writeString(this.absDesc);
        dest.writeString(this.tag);
        dest.writeString(this.coverImg);
        dest.writeValue(this.productId);
        dest.writeValue(this.authorDescId1);
        dest.writeValue(this.authorDescId2);
        dest.writeValue(this.authorDescId3);
        // Primitive ints are written raw with no tag, so the reader must call readInt at exactly
        // this position.
        dest.writeInt(this.pv);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.fakePv);
        dest.writeInt(this.fakeLikeCount);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader maps any nonzero
        // byte to true.
        dest.writeByte(this.showUnit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lessonCurrent);
        dest.writeInt(this.lessonTotal);
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        // Null becomes -1 and the reader turns -1 back into null; a Date whose getTime() is 0 is
        // kept, but one at exactly -1 would come back as null.
        dest.writeLong(this.dispDate != null ? this.dispDate.getTime() : -1);
        dest.writeLong(this.prcDate != null ? this.prcDate.getTime() : -1);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        // writeTypedList writes the size, or -1 for a null list, then each element through its own
        // writeToParcel, so CourseUnitVo must be Parcelable; it pairs with createTypedArrayList
        // and CourseUnitVo.CREATOR.
        dest.writeTypedList(this.unitVos);
        dest.writeByte(this.bought ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.authorDescVos);
        // productVo goes through Java serialization inside the parcel, so ProductVo has to be
        // Serializable; the reader casts the result back.
        dest.writeSerializable(this.productVo);
        dest.writeByte(this.like ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.percent);
        dest.writeString(this.cert);
        dest.writeByte(this.needCredit ? (byte) 1 : (byte) 0);
        dest.writeString(this.clockInUrl);
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canCourseAudition ? (byte) 1 : (byte) 0);
        dest.writeString(this.descImg);
        // The enum is written with writeSerializable and read back by casting readSerializable to
        // CourseType.
        dest.writeSerializable(this.courseType);
        dest.writeValue(this.scheduleId);
        // Unlike the earlier dates, the two schedule dates are written as serialized objects, not
        // millis with -1, so null needs no marker and the reader uses readSerializable.
        dest.writeSerializable(this.scheduleStartDate);
        dest.writeSerializable(this.scheduleEndDate);
        dest.writeString(this.scheduleTeacherWechat);
        dest.writeValue(this.scheduleUserCount);
        dest.writeString(this.scheduleName);
        dest.writeValue(this.punchUserTotal);
        dest.writeValue(this.myPunchCount);
        dest.writeValue(this.needPunchCount);
        dest.writeString(this.punchDesc);
        dest.writeString(this.previewUrl);
        dest.writeString(this.scheduleMpArticleUrl);
        dest.writeString(this.scheduleMiniprogPath);
        dest.writeSerializable(this.courseScheduleUserStatus);
        dest.writeString(this.scheduleKindergartenTeacherWechat);
        dest.writeString(this.scheduleKindergartenMpArticleUrl);
        dest.writeString(this.scheduleKindergartenMiniprogPath);
    }

    /**
     * Rebuilds a course by reading each value in the order writeToParcel wrote it; protected, and
     * reached through CREATOR.
     */
    protected CourseVo(Parcel in) {
        // Long's class loader is passed to readValue; a null id comes back as null, and the cast
        // fails if the stream is out of step.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.descs = in.readString();
        this.detailDesc = in.readString();
        this.absDesc = in.readString();
        this.tag = in.readString();
        this.coverImg = in.readString();
        this.productId = (Long) in.readValue(Long.class.getClassLoader());
        this.authorDescId1 = (Long) in.readValue(Long.class.getClassLoader());
        this.authorDescId2 = (Long) in.readValue(Long.class.getClassLoader());
        this.authorDescId3 = (Long) in.readValue(Long.class.getClassLoader());
        this.pv = in.readInt();
        this.likeCount = in.readInt();
        this.fakePv = in.readInt();
        this.fakeLikeCount = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 written for showUnit.
        this.showUnit = in.readByte() != 0;
        this.lessonCurrent = in.readInt();
        this.lessonTotal = in.readInt();
        this.top = in.readByte() != 0;
        // The raw millis are kept in a local first so -1 can be mapped to null before a Date is
        // built; the same is done for prcDate and createDate.
        long tmpDispDate = in.readLong();
        this.dispDate = tmpDispDate == -1 ? null : new Date(tmpDispDate);
        long tmpPrcDate = in.readLong();
        this.prcDate = tmpPrcDate == -1 ? null : new Date(tmpPrcDate);
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        // createTypedArrayList returns null when a null list was written, otherwise a new
        // ArrayList built with CourseUnitVo.CREATOR.
        this.unitVos = in.createTypedArrayList(CourseUnitVo.CREATOR);
        this.bought = in.readByte() != 0;
        this.authorDescVos = in.createTypedArrayList(DescriptionVo.CREATOR);
        // Deserializes the ProductVo written by writeSerializable; a ClassCastException here
        // follows if the read and write orders drift.
        this.productVo = (ProductVo) in.readSerializable();
        this.like = in.readByte() != 0;
        this.percent = in.readFloat();
        this.cert = in.readString();
        this.needCredit = in.readByte() != 0;
        this.clockInUrl = in.readString();
        this.isHeader = in.readByte() != 0;
        this.canCourseAudition = in.readByte() != 0;
        this.descImg = in.readString();
        this.courseType = (CourseType) in.readSerializable();
        // scheduleId uses the same tagged read as id, so null is kept.
        this.scheduleId = (Long) in.readValue(Long.class.getClassLoader());
        // Read with readSerializable to match the writeSerializable above; a null written there
        // returns null.
        this.scheduleStartDate = (Date) in.readSerializable();
        this.scheduleEndDate = (Date) in.readSerializable();
        this.scheduleTeacherWechat = in.readString();
        this.scheduleUserCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.scheduleName = in.readString();
        this.punchUserTotal = (Integer) in.readValue(Integer.class.getClassLoader());
        this.myPunchCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.needPunchCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.punchDesc = in.readString();
        this.previewUrl = in.readString();
        this.scheduleMpArticleUrl = in.readString();
        this.scheduleMiniprogPath = in.readString();
        this.courseScheduleUserStatus = (CourseScheduleUserStatus) in.readSerializable();
        this.scheduleKindergartenTeacherWechat = in.readString();
        this.scheduleKindergartenMpArticleUrl = in.readString();
        this.scheduleKindergartenMiniprogPath = in.readString();
    }

    @Override
    public CourseVo clone() {
        try {
            return (CourseVo) super.clone();
        } catch (Exception e) {
            Logger.error("error in CourseVo: clone exception" + e);
        }
        return null;
    }

    /**
     * Android looks up this static field named CREATOR when it rebuilds a CourseVo from a parcel.
     */
    public static final Creator<CourseVo> CREATOR = new Creator<CourseVo>() {
        @Override
        public CourseVo createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so its field order rules apply here.
            return new CourseVo(source);
        }

        @Override
        public CourseVo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new CourseVo[size];
        }
    };
}
