/*
 * Holds an invoice's data: ids for itself, a user and an order, a title, the invoice category and
 * title type, an amount, two dates, and remark, tax, address, phone and bank fields. It can be
 * passed on by Java serialization or as a Parcelable. writeToParcel and the Parcel constructor
 * must process the same seventeen fields in the same order, and CREATOR hands each Parcel to that
 * constructor.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class InvoiceVo implements Parcelable,Serializable {
    /**
     * The core fields are private and use getters and setters, while the remark, tax, address and
     * bank fields below are public and used directly.
     */
    private Long id;
    private Long userId;
    private Long ordersId;
    private String title;
    private InvoiceType invoiceType;
    private InvoiceTitleType invoiceTitleType;
    private BigDecimal amount;
    private Date prcDate;
    private Date createDate;
    /**
     * 备注
     */
    public String comment;
    /**
     * 纳税人识别码
     */
    public String taxNumber;
    /**
     * 地址和电话
     */
    public String addressAndPhone;
    /**
     * 开户银行和账号
     */
    public String bankAndNumber;
    /**
     * 地址
     */
    public String address;
    /**
     * 电话
     */
    public String phone;
    /**
     * 开户行
     */
    public String bankName;
    /**
     * 银行账号
     */
    public String bankNumber;



    public BigDecimal getAmount() {
        return amount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Long getId() {
        return id;
    }

    public InvoiceTitleType getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public InvoiceType getInvoiceType() {
        return invoiceType;
    }

    public Long getOrdersId() {
        return ordersId;
    }

    public Date getPrcDate() {
        return prcDate;
    }

    public String getTitle() {
        return title;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInvoiceTitleType(InvoiceTitleType invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public void setInvoiceType(InvoiceType invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setOrdersId(Long ordersId) {
        this.ordersId = ordersId;
    }

    public void setPrcDate(Date prcDate) {
        this.prcDate = prcDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed ids go through writeValue, so a null id survives the parcel.
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        dest.writeValue(this.ordersId);
        dest.writeString(this.title);
        // Enums are written as their ordinal, with -1 for null; reading indexes values(), so
        // PERSONAL (ordinal 1) comes back as InvoiceTitleType.values()[1].
        dest.writeInt(this.invoiceType == null ? -1 : this.invoiceType.ordinal());
        dest.writeInt(this.invoiceTitleType == null ? -1 : this.invoiceTitleType.ordinal());
        // amount uses writeSerializable directly, so the constructor must read it with
        // readSerializable and not readValue, because the two formats differ.
        dest.writeSerializable(this.amount);
        // Null dates become -1 milliseconds and are restored as null.
        dest.writeLong(this.prcDate != null ? this.prcDate.getTime() : -1);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeString(this.comment);
        dest.writeString(this.taxNumber);
        dest.writeString(this.addressAndPhone);
        dest.writeString(this.bankAndNumber);
        dest.writeString(this.address);
        dest.writeString(this.phone);
        dest.writeString(this.bankName);
        dest.writeString(this.bankNumber);
    }

    public InvoiceVo() {
    }

    /**
     * Mirrors writeToParcel step for step; a change to one side must be made to the other in the
     * same position.
     */
    protected InvoiceVo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.ordersId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        int tmpInvoiceType = in.readInt();
        this.invoiceType = tmpInvoiceType == -1 ? null : InvoiceType.values()[tmpInvoiceType];
        int tmpInvoiceTitleType = in.readInt();
        this.invoiceTitleType = tmpInvoiceTitleType == -1 ? null : InvoiceTitleType.values()[tmpInvoiceTitleType];
        this.amount = (BigDecimal) in.readSerializable();
        long tmpPrcDate = in.readLong();
        this.prcDate = tmpPrcDate == -1 ? null : new Date(tmpPrcDate);
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.comment = in.readString();
        this.taxNumber = in.readString();
        this.addressAndPhone = in.readString();
        this.bankAndNumber = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.bankName = in.readString();
        this.bankNumber = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild InvoiceVo instances from a Parcel;
     * newArray supplies typed arrays.
     */
    public static final Creator<InvoiceVo> CREATOR = new Creator<InvoiceVo>() {
        @Override
        public InvoiceVo createFromParcel(Parcel source) {
            return new InvoiceVo(source);
        }

        @Override
        public InvoiceVo[] newArray(int size) {
            return new InvoiceVo[size];
        }
    };



}
