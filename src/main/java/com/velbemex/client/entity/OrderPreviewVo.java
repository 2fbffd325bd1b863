/*
 * Serializable preview of an order before payment: candidate coupons with one recommended, the
 * user's points and redeem limits, and four price figures. Every value arrives through a setter
 * and the class computes nothing. In particular, finalPrice is not derived here from orignalPrice,
 * expressFee or discountPrice, and nothing ties recommend to an entry in coupons.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderPreviewVo implements Serializable {

	private static final long serialVersionUID = -2219077021397410304L;

	private List<CouponForUseVo> coupons;
	private CouponForUseVo recommend;
	/**
	 * The primitive ints and booleans read 0 or false when unset, while the BigDecimal prices, the
	 * coupon list and recommend read null.
	 */
	private int userPoints;
	private boolean supportRedeem;
	private int pointRedeemMax;
	private boolean redeemUsedToday;

	private BigDecimal orignalPrice;
	private BigDecimal finalPrice;
	private BigDecimal expressFee;
	private BigDecimal discountPrice;

	public List<CouponForUseVo> getCoupons() {
		return coupons;
	}

	public BigDecimal getDiscountPrice() {
		return discountPrice;
	}

	public BigDecimal getExpressFee() {
		return expressFee;
	}

	public BigDecimal getFinalPrice() {
		return finalPrice;
	}

	public BigDecimal getOrignalPrice() {
		return orignalPrice;
	}

	public int getPointRedeemMax() {
		return pointRedeemMax;
	}

	public CouponForUseVo getRecommend() {
		return recommend;
	}

	public int getUserPoints() {
		return userPoints;
	}

	public boolean isRedeemUsedToday() {
		return redeemUsedToday;
	}

	public boolean isSupportRedeem() {
		return supportRedeem;
	}

	/**
	 * Stores the given list reference under the field coupons, so later changes to that list show
	 * through getCoupons.
	 */
	public void setCoupons(List<CouponForUseVo> couponForUseVos) {
		this.coupons = couponForUseVos;
	}

	public void setDiscountPrice(BigDecimal discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setExpressFee(BigDecimal expressFee) {
		this.expressFee = expressFee;
	}

	public void setFinalPrice(BigDecimal finalPrice) {
		this.finalPrice = finalPrice;
	}

	public void setOrignalPrice(BigDecimal orignalPrice) {
		this.orignalPrice = orignalPrice;
	}

	public void setPointRedeemMax(int pointRedeemMax) {
		this.pointRedeemMax = pointRedeemMax;
	}

	public void setRecommend(CouponForUseVo recommend) {
		this.recommend = recommend;
	}

	public void setRedeemUsedToday(boolean redeemUsedToday) {
		this.redeemUsedToday = redeemUsedToday;
	}

	public void setSupportRedeem(boolean supportRedeem) {
		this.supportRedeem = supportRedeem;
	}

	public void setUserPoints(int userPoints) {
		this.userPoints = userPoints;
	}

}
