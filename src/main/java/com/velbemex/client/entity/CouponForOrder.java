/*
 * Carries the coupon choices for an order, one recommended coupon and three BigDecimal prices as a
 * plain serializable bean. Nothing here computes the prices from each other or checks that the
 * recommended coupon is in the list; callers set each field.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CouponForOrder implements Serializable {

    /**
     * Fixed stream id for Java serialization; changing it makes earlier serialized instances fail
     * to load.
     */
    private static final long serialVersionUID = -2219077021397410304L;

    private List<CouponForUseVo> coupons;

    private BigDecimal discountPrice;

    private BigDecimal finalPrice;

    /**
     * The accessors keep this spelling, so the bean property name is orignalPrice.
     */
    private BigDecimal orignalPrice;

    private CouponForUseVo recommend;

    public List<CouponForUseVo> getCoupons() {
        return coupons;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public BigDecimal getFinalPrice() {
        return finalPrice;
    }

    public BigDecimal getOrignalPrice() {
        return orignalPrice;
    }

    public CouponForUseVo getRecommend() {
        return recommend;
    }

    public void setCoupons(List<CouponForUseVo> coupons) {
        this.coupons = coupons;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setFinalPrice(BigDecimal finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setOrignalPrice(BigDecimal orignalPrice) {
        this.orignalPrice = orignalPrice;
    }

    public void setRecommend(CouponForUseVo recommend) {
        this.recommend = recommend;
    }
}
