/*
 * Holds a single String constant naming a coupon target type.
 */
package com.velbemex.client.entity;

public class CouponTargetType {
    /**
     * 仅会员
     */
    public static final String MEMBER_P1="MEMBER_P1";


}
