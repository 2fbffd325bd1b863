/*
 * Holds the metadata of one file (name, stored hash name, extension, size, usage, owning entity,
 * lesson, ordering, image size, duration, cover and progress) and can be passed on by Java
 * serialization or as an Android Parcelable. writeToParcel and the Parcel constructor must stay in
 * lockstep: both handle the same eighteen fields in the same order, and CREATOR hands each
 * incoming Parcel to that constructor. As a MultiItemEntity it also reports one fixed item type,
 * so a multi-type list adapter can choose its layout without looking at the file itself.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter;

/**
 * 文件
 */
public class FileVo implements Serializable,Parcelable,MultiItemEntity{

    /**
     * Fixed serial version, so Java-serialized instances stay readable while the fields keep a
     * compatible shape; changing it makes bytes serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 2706464510432094393L;

    /**
     * Boxed, so a file can have no id; writeValue and readValue carry that null across a parcel.
     */
    private Long id;
    /**
     * 名字
     */
    private String fileName;
    /**
     * hash name
     */
    private String hashName;
    private String fileExt;
    /**
     * 文件大小
     */
    private BigDecimal fileSize;
    /**
     * 文件的作用类型
     */
    private FileUsage usages = FileUsage.TEMP;
    private Long entityId;

    /**
     * 文件类型
     */
    private FileType fileType;
    /**
     * 顺序
     */
    private Integer orders;
    /**
     * 录像时长
     */
    private BigDecimal duration;
    /**
     * 课程关联属性LessonId
     */
    private Long lessonId;
    //课件是否置顶
    private boolean pinned;
    /*
    创建日期
     */
    private Date createDate;
    /*
    用于图片文件
     */
    private int imgWidth;
    /**
     * Image dimensions are primitives, so a file without them reads 0 rather than null; they are
     * parcelled as plain ints.
     */
    private int imgHeight;
    private String description;
    /*
    视频第一帧
     */
    private String coverHashName;
    private String progress;


    /**
     * Needed for plain creation; after it usages is FileUsage.TEMP, pinned is false, the image
     * sizes are 0 and every other field is null.
     */
    public FileVo() {
    }

    public String getCoverHashName() {
        return coverHashName;
    }

    public void setCoverHashName(String coverHashName) {
        this.coverHashName = coverHashName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public BigDecimal getDuration() {
        return duration;
    }

    public void setDuration(BigDecimal duration) {
        this.duration = duration;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHashName() {
        return hashName;
    }

    public void setHashName(String hashName) {
        this.hashName = hashName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public FileUsage getUsages() {
        return usages;
    }

    public void setUsages(FileUsage usages) {
        this.usages = usages;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Integer getOrders() {
        return orders;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public BigDecimal getFileSize() {
        return fileSize;
    }

    public void setFileSize(BigDecimal fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        // Every FileVo returns KtMemberCourseNeoAdapter.TYPE_RESOURCE, so an adapter that asks for
        // the item type gets the same view type for each file, whatever its fileType.
        return KtMemberCourseNeoAdapter.TYPE_RESOURCE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed numbers go through writeValue, which records a type tag so that null survives; the
        // read side casts readValue back to the same class.
        dest.writeValue(this.id);
        dest.writeString(this.fileName);
        dest.writeString(this.hashName);
        dest.writeString(this.fileExt);
        // Enums are written as their ordinal, with -1 for null; the constructor indexes values()
        // with it, so a null usages writes -1 and reads back null, not the TEMP default.
        dest.writeInt(this.usages == null ? -1 : this.usages.ordinal());
        dest.writeValue(this.entityId);
        dest.writeInt(this.fileType == null ? -1 : this.fileType.ordinal());
        dest.writeValue(this.orders);
        dest.writeValue(this.lessonId);
        // BigDecimal is not one of Parcel's built-in value types, so writeValue stores it as a
        // Serializable and readValue restores an equal BigDecimal.
        dest.writeValue(this.fileSize);
        dest.writeValue(this.duration);
        // The boolean travels as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        // A null date is encoded as -1 milliseconds and is turned back into null on read.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeInt(this.imgWidth);
        dest.writeInt(this.imgHeight);
        dest.writeString(this.description);
        dest.writeString(this.coverHashName);
        dest.writeString(this.progress);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding, removing or
     * reordering a field on one side only would shift every later read onto the wrong bytes.
     */
    protected FileVo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.fileName = in.readString();
        this.hashName = in.readString();
        this.fileExt = in.readString();
        int tmpUsages = in.readInt();
        // The field initializer has already set TEMP, but this assignment replaces it, so a
        // written -1 leaves usages null.
        this.usages = tmpUsages == -1 ? null : FileUsage.values()[tmpUsages];
        this.entityId = (Long) in.readValue(Long.class.getClassLoader());
        int tmpFileType = in.readInt();
        this.fileType = tmpFileType == -1 ? null : FileType.values()[tmpFileType];
        this.orders = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lessonId = (Long) in.readValue(Long.class.getClassLoader());
        this.fileSize = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.duration = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.pinned = in.readByte() != 0;
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.imgWidth = in.readInt();
        this.imgHeight = in.readInt();
        this.description = in.readString();
        this.coverHashName = in.readString();
        this.progress = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild FileVo instances from a Parcel;
     * newArray supplies typed arrays when lists of them are unparcelled.
     */
    public static final Creator<FileVo> CREATOR = new Creator<FileVo>() {
        @Override
        public FileVo createFromParcel(Parcel source) {
            return new FileVo(source);
        }

        @Override
        public FileVo[] newArray(int size) {
            return new FileVo[size];
        }
    };
}
