/*
 * Serializable summary of a product for list display. It holds the name, images, cash and member
 * prices, points, stock and sale counts, and flags for whether the viewer bought it and whether it
 * is limited to group members. Each field has a getter and nothing is computed. Boxed Integer
 * fields can be null, while the primitive boolean flags default to false.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ProductViewVo implements Serializable {

    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6020259345746076206L;
    private Long id;
    private String name;
    private String img;
    private boolean bought;
    /**
     * Boxed, so null differs from 0, and unboxing a null into an int throws NullPointerException.
     */
    private Integer points;
    private boolean redeemPointsForCash;

    /**
     * Amounts are BigDecimal so decimals stay exact. Compare them with compareTo, because equals
     * also checks scale: 1.0 and 1.00 are not equal under equals.
     */
    private BigDecimal originalCash;
    private BigDecimal cash;
    private BigDecimal memberCash;
    private ProductType productType;

    /**
     * inStock and saleTotal are boxed as well; check for null before doing arithmetic on them.
     */
    private Integer inStock;
    private Integer saleTotal;
    private String listCover;
    private ExpressFeeType expressFeeType;
    private PayType payType;

    private boolean groupMemberOnly;
    private InStockType inStockType;
    /**
     * Null unless set; no constructor or default fills it.
     */
    private Date createDate;

    public BigDecimal getCash() {
        return cash;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public ExpressFeeType getExpressFeeType() {
        return expressFeeType;
    }

    public Long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public Integer getInStock() {
        return inStock;
    }

    public InStockType getInStockType() {
        return inStockType;
    }

    public String getListCover() {
        return listCover;
    }

    public BigDecimal getMemberCash() {
        return memberCash;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getOriginalCash() {
        return originalCash;
    }

    public PayType getPayType() {
        return payType;
    }

    public Integer getPoints() {
        return points;
    }

    public ProductType getProductType() {
        return productType;
    }

    public boolean getRedeemPointsForCash() {
        return redeemPointsForCash;
    }

    public Integer getSaleTotal() {
        return saleTotal;
    }

    public boolean isBought() {
        return bought;
    }

    public boolean isGroupMemberOnly() {
        return groupMemberOnly;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setExpressFeeType(ExpressFeeType expressFeeType) {
        this.expressFeeType = expressFeeType;
    }

    public void setGroupMemberOnly(boolean groupMemberOnly) {
        this.groupMemberOnly = groupMemberOnly;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInStock(Integer inStock) {
        this.inStock = inStock;
    }

    public void setInStockType(InStockType inStockType) {
        this.inStockType = inStockType;
    }

    public void setListCover(String listCover) {
        this.listCover = listCover;
    }

    public void setMemberCash(BigDecimal memberCash) {
        this.memberCash = memberCash;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalCash(BigDecimal originalCash) {
        this.originalCash = originalCash;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setSaleTotal(Integer saleTotal) {
        this.saleTotal = saleTotal;
    }
}
