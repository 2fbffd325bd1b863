/*
 * Holds a coupon code, a primitive user id and a suggested target. The only constructor takes all
 * three.
 */
package com.velbemex.client.entity;

public class CouponExchangeVo {

    public String code;
    public long userId;
    public String suggestTarget;

    public CouponExchangeVo(String code, long userId, String suggestTarget){
        this.code = code;
        this.userId = userId;
        this.suggestTarget = suggestTarget;
    }
}
