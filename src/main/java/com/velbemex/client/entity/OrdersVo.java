/*
 * Holds one order's amounts, state, parties and related objects so it can be passed between
 * Android components and through Java serialization. Apart from plain getters and setters, data
 * moves only through the Parcelable path: writeToParcel flattens every field in a fixed sequence,
 * and the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. Enum fields travel as ordinals with -1 for null, dates as epoch milliseconds with -1
 * for null, and boxed numbers through writeValue so that null survives; nested objects travel as
 * parcelables, serializables or lists. Nothing is validated, so any reference field may be null
 * unless a caller set it.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrdersVo implements Serializable, Parcelable {

    /**
     * Fixes the Java serialization stream version; streams written under a different value fail to
     * deserialize into this class.
     */
    private static final long serialVersionUID = 7068341429440854744L;

    private Long id;

    private Long userId;

    private PayType payType;

    private BigDecimal cash;

    private BigDecimal ballance;

    private BigDecimal couponDeduct;

    private BigDecimal needPayCash;

    private Integer points;

    private OrderState state;

    private BigDecimal expressFee;

    private Long actionId;

    private Boolean deleted;

    private Long transId;

    private CashType cashType;

    private String outTradeNo;

    private Long invoiceId;

    private boolean needExpress;

    private Long expressId;

    /**
     * createDate and prcDate cross a parcel as getTime() milliseconds, so only the instant is
     * kept.
     */
    private Date createDate;

    private Date prcDate;
    // OrderItem对象列表
    private List<OrderItemVo> items;
    // 下单的用户
    private UserBasicInfo userVo;
    // 活动信息
    private ActionVo actionVo;
    // 快递信息
    private ExpressVo expressVo;
    // 票据信息
    private InvoiceVo invoiceVo;
    // 可用优惠券列表
    private List<CouponForUseVo> couponForUseVos;
    //积分抵扣总额
    private BigDecimal redeemPointDeduct;
    // 订单相关用户的角色
    private Role role;
    // 用户兑换积分数
    private Integer redeemPoints;
    //积分可兑换成消费的总额上限
    private int redeemMaxPoints;

    /**
     * Leaves every reference field null, needExpress false and redeemMaxPoints 0.
     */
    public OrdersVo() {
    }

    public Long getActionId() {
        return actionId;
    }

    public ActionVo getActionVo() {
        return actionVo;
    }

    public BigDecimal getBallance() {
        return ballance;
    }

    public BigDecimal getCash() {
        return cash;
    }

    public CashType getCashType() {
        return cashType;
    }

    public BigDecimal getCouponDeduct() {
        return couponDeduct;
    }

    public List<CouponForUseVo> getCouponForUseVos() {
        return couponForUseVos;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Returns the boxed value, so a caller writing if (getDeleted()) gets a NullPointerException
     * when the flag was never set.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public BigDecimal getExpressFee() {
        return expressFee;
    }

    public Long getExpressId() {
        return expressId;
    }

    public ExpressVo getExpressVo() {
        return expressVo;
    }

    public Long getId() {
        return id;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public InvoiceVo getInvoiceVo() {
        return invoiceVo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller are seen by this
     * object.
     */
    public List<OrderItemVo> getItems() {
        return items;
    }

    public BigDecimal getNeedPayCash() {
        return needPayCash;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public PayType getPayType() {
        return payType;
    }

    public Integer getPoints() {
        return points;
    }

    public Date getPrcDate() {
        return prcDate;
    }

    /**
     * A primitive int that defaults to 0, unlike redeemPoints, which stays null until set.
     */
    public int getRedeemMaxPoints() {
        return redeemMaxPoints;
    }

    public BigDecimal getRedeemPointDeduct() {
        return redeemPointDeduct;
    }

    public Integer getRedeemPoints() {
        return redeemPoints;
    }

    public Role getRole() {
        return role;
    }

    public OrderState getState() {
        return state;
    }

    public Long getTransId() {
        return transId;
    }

    public Long getUserId() {
        return userId;
    }

    public UserBasicInfo getUserVo() {
        return userVo;
    }

    public boolean isNeedExpress() {
        return needExpress;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public void setActionVo(ActionVo actionVo) {
        this.actionVo = actionVo;
    }

    public void setBallance(BigDecimal ballance) {
        this.ballance = ballance;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public void setCashType(CashType cashType) {
        this.cashType = cashType;
    }

    public void setCouponDeduct(BigDecimal couponDeduct) {
        this.couponDeduct = couponDeduct;
    }

    public void setCouponForUseVos(List<CouponForUseVo> couponForUseVos) {
        this.couponForUseVos = couponForUseVos;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setExpressFee(BigDecimal expressFee) {
        this.expressFee = expressFee;
    }

    public void setExpressId(Long expressId) {
        this.expressId = expressId;
    }

    public void setExpressVo(ExpressVo expressVo) {
        this.expressVo = expressVo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceVo(InvoiceVo invoiceVo) {
        this.invoiceVo = invoiceVo;
    }

    public void setItems(List<OrderItemVo> items) {
        this.items = items;
    }

    public void setNeedExpress(boolean needExpress) {
        this.needExpress = needExpress;
    }

    public void setNeedPayCash(BigDecimal needPayCash) {
        this.needPayCash = needPayCash;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setPrcDate(Date prcDate) {
        this.prcDate = prcDate;
    }

    public void setRedeemMaxPoints(int redeemMaxPoints) {
        this.redeemMaxPoints = redeemMaxPoints;
    }

    public void setRedeemPointDeduct(BigDecimal redeemPointDeduct) {
        this.redeemPointDeduct = redeemPointDeduct;
    }

    public void setRedeemPoints(Integer redeemPoints) {
        this.redeemPoints = redeemPoints;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setState(OrderState state) {
        this.state = state;
    }

    public void setTransId(Long transId) {
        this.transId = transId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserVo(UserBasicInfo userVo) {
        this.userVo = userVo;
    }

    /**
     * Concatenates every field, including the item list and nested objects, so the output grows
     * with the number of items and depends on each nested type's own toString.
     */
    @Override
    public String toString() {
        return "OrdersVo{" +
                "id=" + id +
                ", userId=" + userId +
                ", payType=" + payType +
                ", cash=" + cash +
                ", ballance=" + ballance +
                ", couponDeduct=" + couponDeduct +
                ", needPayCash=" + needPayCash +
                ", points=" + points +
                ", state=" + state +
                ", expressFee=" + expressFee +
                ", actionId=" + actionId +
                ", deleted=" + deleted +
                ", transId=" + transId +
                ", cashType=" + cashType +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", invoiceId=" + invoiceId +
                ", needExpress=" + needExpress +
                ", expressId=" + expressId +
                ", createDate=" + createDate +
                ", prcDate=" + prcDate +
                ", items=" + items +
                ", userVo=" + userVo +
                ", actionVo=" + actionVo +
                ", expressVo=" + expressVo +
                ", invoiceVo=" + invoiceVo +
                ", couponForUseVos=" + couponForUseVos +
                ", redeemPointDeduct=" + redeemPointDeduct +
                ", role=" + role +
                ", redeemPoints=" + redeemPoints +
                ", redeemMaxPoints=" + redeemMaxPoints +
                '}';
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<OrdersVo> CREATOR = new Creator<OrdersVo>() {
        @Override
        public OrdersVo createFromParcel(Parcel source) {
            return new OrdersVo(source);
        }

        @Override
        public OrdersVo[] newArray(int size) {
            return new OrdersVo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match a read of the same kind at the same position in the Parcel
        // constructor; inserting, removing or reordering one line without the mirror change makes
        // every later field read the wrong bytes.
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        // Stores the enum ordinal, or -1 for null; for example CASH_N_POINTS is written as 2
        // because it is the third constant of PayType, so reordering constants changes what a
        // number means.
        dest.writeInt(this.payType == null ? -1 : this.payType.ordinal());
        // BigDecimal goes through Java serialization, which keeps both the unscaled value and the
        // scale, so 1.50 comes back as 1.50, not 1.5.
        dest.writeSerializable(this.cash);
        dest.writeSerializable(this.ballance);
        dest.writeSerializable(this.couponDeduct);
        dest.writeSerializable(this.needPayCash);
        dest.writeValue(this.points);
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeSerializable(this.expressFee);
        dest.writeValue(this.actionId);
        // writeValue tags the value with its type, so a null Boolean reads back as null rather
        // than false.
        dest.writeValue(this.deleted);
        dest.writeValue(this.transId);
        dest.writeInt(this.cashType == null ? -1 : this.cashType.ordinal());
        dest.writeString(this.outTradeNo);
        dest.writeValue(this.invoiceId);
        // The primitive flag becomes one byte, 1 for true and 0 for false.
        dest.writeByte(this.needExpress ? (byte) 1 : (byte) 0);
        dest.writeValue(this.expressId);
        // A Date is written as its epoch milliseconds, or -1 when it is null.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeLong(this.prcDate != null ? this.prcDate.getTime() : -1);
        // writeList writes each element with writeValue, so every element must be of a type Parcel
        // can write.
        dest.writeList(this.items);
        // userVo, actionVo and invoiceVo are written as Parcelables, while expressVo goes through
        // Java serialization; the reader must use the matching read call for each.
        dest.writeParcelable(this.userVo, flags);
        dest.writeParcelable(this.actionVo, flags);
        dest.writeSerializable(this.expressVo);
        dest.writeParcelable(this.invoiceVo, flags);
        dest.writeList(this.couponForUseVos);
        dest.writeSerializable(this.redeemPointDeduct);
        dest.writeInt(this.role == null ? -1 : this.role.ordinal());
        dest.writeValue(this.redeemPoints);
        // Written as a plain int, so there is no null case; this is the last field and must stay
        // the last one read.
        dest.writeInt(this.redeemMaxPoints);
    }

    protected OrdersVo(Parcel in) {
        // Reads must follow the writeToParcel sequence exactly; readValue returns the boxed object
        // that was written, hence the casts.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        int tmpPayType = in.readInt();
        // -1 maps back to null; any other number indexes values(), so an ordinal beyond the
        // current constants throws ArrayIndexOutOfBoundsException.
        this.payType = tmpPayType == -1 ? null : PayType.values()[tmpPayType];
        this.cash = (BigDecimal) in.readSerializable();
        this.ballance = (BigDecimal) in.readSerializable();
        this.couponDeduct = (BigDecimal) in.readSerializable();
        this.needPayCash = (BigDecimal) in.readSerializable();
        this.points = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : OrderState.values()[tmpState];
        this.expressFee = (BigDecimal) in.readSerializable();
        this.actionId = (Long) in.readValue(Long.class.getClassLoader());
        this.deleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.transId = (Long) in.readValue(Long.class.getClassLoader());
        int tmpCashType = in.readInt();
        this.cashType = tmpCashType == -1 ? null : CashType.values()[tmpCashType];
        this.outTradeNo = in.readString();
        this.invoiceId = (Long) in.readValue(Long.class.getClassLoader());
        // Any nonzero byte is read as true.
        this.needExpress = in.readByte() != 0;
        this.expressId = (Long) in.readValue(Long.class.getClassLoader());
        long tmpCreateDate = in.readLong();
        // -1 restores null; any other value becomes a Date at that many milliseconds.
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        long tmpPrcDate = in.readLong();
        this.prcDate = tmpPrcDate == -1 ? null : new Date(tmpPrcDate);
        // A fresh list is created and then filled by readList, so after unparceling items is never
        // null, even when it was null before writing.
        this.items = new ArrayList<>();
        in.readList(this.items, OrderItemVo.class.getClassLoader());
        this.userVo = in.readParcelable(UserBasicInfo.class.getClassLoader());
        this.actionVo = in.readParcelable(ActionVo.class.getClassLoader());
        // Read with readSerializable to match writeSerializable in the writer; any other read call
        // would misalign every later field.
        this.expressVo = (ExpressVo) in.readSerializable();
        this.invoiceVo = in.readParcelable(InvoiceVo.class.getClassLoader());
        // As with items, couponForUseVos comes back as an empty or filled list, never null.
        this.couponForUseVos = new ArrayList<>();
        in.readList(this.couponForUseVos, CouponForUseVo.class.getClassLoader());
        this.redeemPointDeduct = (BigDecimal) in.readSerializable();
        int tmpRole = in.readInt();
        this.role = tmpRole == -1 ? null : Role.values()[tmpRole];
        this.redeemPoints = (Integer) in.readValue(Integer.class.getClassLoader());
        this.redeemMaxPoints = in.readInt();
    }
}
