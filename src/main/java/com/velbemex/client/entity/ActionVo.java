/*
 * ActionVo is a data holder for an action with product, points, prize type, date range and join
 * limits, and it travels between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back
 * in exactly that sequence. Boxed numbers and booleans go through writeValue so that null
 * survives. Dates and the prize type are stored as a long or int, with -1 standing for null. The
 * nested ProductVo uses Java serialization.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Every field is a boxed type or a reference, so any of them may be null. The getters and setters
 * copy values without checks.
 */
public class ActionVo  implements Parcelable {
    private Long id;
    private String name;
    private String title;
    private Long productId;
    private Integer points;
    private PrizeType prizeType;
    private Date fromDate;
    private Date toDate;
    private Integer total;
    private Integer limitTotal;
    private String h5Page;
    private Boolean multipleJoin;
    private String coverImg;
    private Date createDate;
    private Boolean hasJoin;

    private ProductVo productVo;

    public String getCoverImg() {
        return coverImg;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public String getH5Page() {
        return h5Page;
    }

    public Boolean getHasJoin() {
        return hasJoin;
    }

    public Long getId() {
        return id;
    }

    public Integer getLimitTotal() {
        return limitTotal;
    }

    public Boolean getMultipleJoin() {
        return multipleJoin;
    }

    public String getName() {
        return name;
    }

    public Integer getPoints() {
        return points;
    }

    public PrizeType getPrizeType() {
        return prizeType;
    }

    public Long getProductId() {
        return productId;
    }

    public ProductVo getProductVo() {
        return productVo;
    }

    public String getTitle() {
        return title;
    }

    public Date getToDate() {
        return toDate;
    }

    public Integer getTotal() {
        return total;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setH5Page(String h5Page) {
        this.h5Page = h5Page;
    }

    public void setHasJoin(Boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLimitTotal(Integer limitTotal) {
        this.limitTotal = limitTotal;
    }

    public void setMultipleJoin(Boolean multipleJoin) {
        this.multipleJoin = multipleJoin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setPrizeType(PrizeType prizeType) {
        this.prizeType = prizeType;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setProductVo(ProductVo productVo) {
        this.productVo = productVo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Leaves every field null. It is the constructor used when the object is built outside the
     * parcel path.
     */
    public ActionVo() {
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels carry no field names, so this write order must match the read order in
        // ActionVo(Parcel) field for field. A single mismatch shifts every later value.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeValue(this.productId);
        dest.writeValue(this.points);
        // The enum is stored by its ordinal, so reordering or inserting PrizeType constants
        // changes what already-stored numbers mean.
        dest.writeInt(this.prizeType == null ? -1 : this.prizeType.ordinal());
        // A null date is written as -1 and any other date as its milliseconds since the epoch.
        dest.writeLong(this.fromDate != null ? this.fromDate.getTime() : -1);
        dest.writeLong(this.toDate != null ? this.toDate.getTime() : -1);
        dest.writeValue(this.total);
        dest.writeValue(this.limitTotal);
        dest.writeString(this.h5Page);
        dest.writeValue(this.multipleJoin);
        dest.writeString(this.coverImg);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeValue(this.hasJoin);
        // Uses Java serialization, so ProductVo must be Serializable, as writeSerializable's
        // parameter type demands. A null value reads back as null.
        dest.writeSerializable(this.productVo);
    }

    /**
     * Reads each value in the same order writeToParcel wrote it. The class loader arguments let
     * readValue rebuild the boxed types.
     */
    protected ActionVo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.title = in.readString();
        this.productId = (Long) in.readValue(Long.class.getClassLoader());
        this.points = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpPrizeType = in.readInt();
        // A stored -1 becomes null and any other number indexes PrizeType.values(). For example, 0
        // gives the first constant.
        this.prizeType = tmpPrizeType == -1 ? null : PrizeType.values()[tmpPrizeType];
        long tmpFromDate = in.readLong();
        // A stored -1 becomes null. Any other value, for example 0, becomes a Date that many
        // milliseconds after the epoch.
        this.fromDate = tmpFromDate == -1 ? null : new Date(tmpFromDate);
        long tmpToDate = in.readLong();
        this.toDate = tmpToDate == -1 ? null : new Date(tmpToDate);
        this.total = (Integer) in.readValue(Integer.class.getClassLoader());
        this.limitTotal = (Integer) in.readValue(Integer.class.getClassLoader());
        this.h5Page = in.readString();
        this.multipleJoin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.coverImg = in.readString();
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.hasJoin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.productVo = (ProductVo) in.readSerializable();
    }

    /**
     * Android looks up this static CREATOR to rebuild ActionVo objects, for example when reading
     * them from Intent extras.
     */
    public static final Parcelable.Creator<ActionVo> CREATOR = new Parcelable.Creator<ActionVo>() {
        @Override
        public ActionVo createFromParcel(Parcel source) {
            return new ActionVo(source);
        }

        @Override
        public ActionVo[] newArray(int size) {
            return new ActionVo[size];
        }
    };
}
