/*
 * Holds one coupon's name, rule text, deduction amount, discount type, creation and expiry dates,
 * invalid status and near-expiry flag behind getters. It also holds a selected flag, the only
 * field with a setter.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A coupon of the user, as the coupon lists and the order preview show it. selected is kept by the app
 * only.
 */
public class CouponForUseVo implements Serializable {

    private Long id;
    private String name;
    private String rule;
    /**
     * BigDecimal keeps the deduction exact. Compare amounts with compareTo, not equals, because
     * equals also checks scale, so 2.0 and 2.00 are not equal.
     */
    private BigDecimal deduct;
    private String deductSubMsg;
    private String discountType;
    private Date createDate;
    private Date expireDate;
    private String invalidStatus;
    private boolean nearExpire;
    /**
     * Starts false, as every Java boolean field does, and setSelected is the only way the shown
     * code changes it.
     */
    private boolean selected;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRule() {
        return rule;
    }

    public BigDecimal getDeduct() {
        return deduct;
    }

    public String getDeductSubMsg() {
        return deductSubMsg;
    }

    public String getDiscountType() {
        return discountType;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public String getInvalidStatus() {
        return invalidStatus;
    }

    public boolean getNearExpire() {
        return nearExpire;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
