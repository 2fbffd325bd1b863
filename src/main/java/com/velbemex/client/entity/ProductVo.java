/*
 * Serializable full record of a sellable product. It holds identity and owner, prices in points
 * and BigDecimal cash, stock and sale counters, delivery, payment and sale types, download details
 * and display content. It only carries data: every private field has a plain getter and setter,
 * while memberOnly and listCover are public fields with neither. Most counters and flags use
 * wrapper types (Integer, Boolean), so callers must check for null before unboxing.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ProductVo implements Serializable {
    /**
     * Fixed serialization version id. Altering it breaks deserialization of instances written with
     * the previous value.
     */
    private static final long serialVersionUID = 8556166436795735829L;
    private Long id;
    private Long ownerId;
    private String name;
    private String img;
    /**
     * Boxed points: null means unset and differs from 0. Unboxing null throws
     * NullPointerException.
     */
    private Integer points;
    /**
     * Money fields are BigDecimal for exact decimals. Use compareTo rather than equals, since 2.0
     * and 2.00 differ under equals.
     */
    private BigDecimal originalCash;
    private BigDecimal cash;
    private BigDecimal memberCash;
    /**
     * Public with no accessor, so callers read and write it directly. It is independent of
     * groupMemberOnly below.
     */
    public boolean memberOnly;
    /**
     * Primitive, so it is false until set and is never null.
     */
    private boolean groupMemberOnly;
    private ProductType productType;
    private InStockType inStockType;//库存
    private Integer inStock;
    private Integer actionTotal;//成功点击购买
    private Integer needDeliveryTotal;//需要配送
    private Integer fakeSaleTotal;
    private Date fromDate;
    private Integer saleTotal;
    /**
     * Public with no accessor; like memberOnly, it is accessed directly as a field.
     */
    public String listCover;
    /**
     * Three states: true, false, or null when unset. Writing if (getOnSale()) throws
     * NullPointerException on null, whereas Boolean.TRUE.equals(getOnSale()) treats null as false.
     */
    private Boolean onSale;//是否在售
    private ExpressFeeType expressFeeType;
    private Date createDate;
    //下载地址，兑换码等信息
    private String downloadUrl;
    private String downloadCode;
    private PayType payType;
    /**
     * Holds one ProductEntityType constant, such as TEACHING_PLAN or COUPON, or null when unset.
     */
    private ProductEntityType entityType;
    private String content;
    /**
     * showInMall and sendEmail are nullable Booleans with the same unboxing hazard as onSale.
     */
    private Boolean showInMall;
    private SaleType saleType;
    /**
     * Boxed; sorting on priority needs an explicit rule for nulls, or Integer comparison throws
     * NullPointerException.
     */
    private Integer priority;
    //内容的样式
    private String cssStr;
    private Integer total;//产品数量
    private Boolean sendEmail;

    public Integer getActionTotal() {
        return actionTotal;
    }

    public BigDecimal getCash() {
        return cash;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getCssStr() {
        return cssStr;
    }

    public String getDownloadCode() {
        return downloadCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public ProductEntityType getEntityType() {
        return entityType;
    }

    public ExpressFeeType getExpressFeeType() {
        return expressFeeType;
    }

    public Integer getFakeSaleTotal() {
        return fakeSaleTotal;
    }

    public Date getFromDate() {
        return fromDate;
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

    public BigDecimal getMemberCash() {
        return memberCash;
    }

    public String getName() {
        return name;
    }

    public Integer getNeedDeliveryTotal() {
        return needDeliveryTotal;
    }

    public Boolean getOnSale() {
        return onSale;
    }

    public BigDecimal getOriginalCash() {
        return originalCash;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public PayType getPayType() {
        return payType;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getPriority() {
        return priority;
    }

    public ProductType getProductType() {
        return productType;
    }

    public Integer getSaleTotal() {
        return saleTotal;
    }

    public SaleType getSaleType() {
        return saleType;
    }

    public Boolean getSendEmail() {
        return sendEmail;
    }

    public Boolean getShowInMall() {
        return showInMall;
    }

    public Integer getTotal() {
        return total;
    }

    public boolean isGroupMemberOnly() {
        return groupMemberOnly;
    }

    public void setActionTotal(Integer actionTotal) {
        this.actionTotal = actionTotal;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCssStr(String cssStr) {
        this.cssStr = cssStr;
    }

    public void setDownloadCode(String downloadCode) {
        this.downloadCode = downloadCode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEntityType(ProductEntityType entityType) {
        this.entityType = entityType;
    }

    public void setExpressFeeType(ExpressFeeType expressFeeType) {
        this.expressFeeType = expressFeeType;
    }

    public void setFakeSaleTotal(Integer fakeSaleTotal) {
        this.fakeSaleTotal = fakeSaleTotal;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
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

    public void setMemberCash(BigDecimal memberCash) {
        this.memberCash = memberCash;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedDeliveryTotal(Integer needDeliveryTotal) {
        this.needDeliveryTotal = needDeliveryTotal;
    }

    public void setOnSale(Boolean onSale) {
        this.onSale = onSale;
    }

    public void setOriginalCash(BigDecimal originalCash) {
        this.originalCash = originalCash;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setSaleTotal(Integer saleTotal) {
        this.saleTotal = saleTotal;
    }

    public void setSaleType(SaleType saleType) {
        this.saleType = saleType;
    }

    public void setSendEmail(Boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    public void setShowInMall(Boolean showInMall) {
        this.showInMall = showInMall;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
