/*
 * Holds a folder of content: name, description, cover images, owner id and UserBasicInfo, access
 * policy, display type, order, item count and two dates. It can be passed on by Java
 * serialization, by its own writeToParcel and Parcel constructor, or through FolderVo$$Parcelable,
 * which writes the fields in a different order and uses the public fields directly. A parcel must
 * be read by the same path that wrote it, since the two layouts are not interchangeable.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 知识集合
 *
 */
public class FolderVo implements Parcelable,Serializable{
    /**
     * The two values documented for accessControl; the field starts as PUBLIC.
     */
    public static final String ACCESS_CONTROL_PUBLIC = "PUBLIC";
    public static final String ACCESS_CONTROL_PRIVATE = "PRIVATE";
    /**
     * orders, displayType and count are private, so FolderVo$$Parcelable reads and writes them by
     * reflection under these exact names; renaming any of them breaks that class at runtime.
     */
    private int orders;
    /**
     * 显示类型
     */
    private FolderDisplayType displayType;
    public UserBasicInfo userVo;
    public Long id;
    public String name;
    /**
     * 创建者ID
     */
    public Long userId;
    /**
     * 知识集合的封面图
     */
    public List<String> coverImgs;
    public Date prcDate;
    /**
     * 说明
     */
    public String description;
    /**
     * 创建时间
     */
    public Date createDate;
    /**
     * 访问策略，{@link #ACCESS_CONTROL_PUBLIC},{@link #ACCESS_CONTROL_PRIVATE}
     */
    public String accessControl = ACCESS_CONTROL_PUBLIC;
    private int count;


    public String getAccessControl() {
        return accessControl;
    }

    public int getCount() {
        return count;
    }

    public List<String> getCoverImgs() {
        return coverImgs;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public FolderDisplayType getDisplayType() {
        return displayType;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrders() {
        return orders;
    }

    public Date getPrcDate() {
        return prcDate;
    }

    public Long getUserId() {
        return userId;
    }

    public UserBasicInfo getUserVo() {
        return userVo;
    }

    public void setAccessControl(String accessControl) {
        this.accessControl = accessControl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverImgs(List<String> coverImgs) {
        this.coverImgs = coverImgs;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayType(FolderDisplayType displayType) {
        this.displayType = displayType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setPrcDate(Date prcDate) {
        this.prcDate = prcDate;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserVo(UserBasicInfo userVo) {
        this.userVo = userVo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.userId);
        dest.writeString(this.accessControl);
        // Null dates become -1 milliseconds and come back as null.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeString(this.description);
        dest.writeLong(this.prcDate != null ? this.prcDate.getTime() : -1);
        // writeStringList marks a null list, and createStringArrayList returns it as null; a
        // non-null list comes back as an ArrayList, whatever List type was set.
        dest.writeStringList(this.coverImgs);
        dest.writeParcelable(this.userVo, flags);
        // The enum goes through Java serialization, and the constructor casts readSerializable
        // back to FolderDisplayType; null stays null.
        dest.writeSerializable(this.displayType);
        dest.writeInt(this.orders);
        dest.writeInt(this.count);
    }

    /**
     * No-argument constructor, also used by FolderVo$$Parcelable.read before it fills the fields.
     */
    public FolderVo() {
    }

    /**
     * Reads in writeToParcel's order; accessControl takes whatever was written, null included, so
     * the PUBLIC default is replaced.
     */
    protected FolderVo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.accessControl = in.readString();
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.description = in.readString();
        long tmpPrcDate = in.readLong();
        this.prcDate = tmpPrcDate == -1 ? null : new Date(tmpPrcDate);
        this.coverImgs = in.createStringArrayList();
        this.userVo = in.readParcelable(UserBasicInfo.class.getClassLoader());
        this.displayType = (FolderDisplayType) in.readSerializable();
        this.orders = in.readInt();
        this.count = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild a FolderVo through the Parcel constructor
     * above, not through FolderVo$$Parcelable.
     */
    public static final Parcelable.Creator<FolderVo> CREATOR = new Parcelable.Creator<FolderVo>() {
        @Override
        public FolderVo createFromParcel(Parcel source) {
            return new FolderVo(source);
        }

        @Override
        public FolderVo[] newArray(int size) {
            return new FolderVo[size];
        }
    };
}
