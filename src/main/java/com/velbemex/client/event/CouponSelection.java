/*
 * Pairs a coupon with a flag saying whether it is selected; both fields are public and can be
 * changed after construction.
 */
package com.velbemex.client.event;

import com.velbemex.client.entity.CouponForUseVo;

public class CouponSelection {

    public CouponForUseVo coupon;

    public boolean selected;

    public CouponSelection(CouponForUseVo coupon, boolean selected) {
        this.coupon = coupon;
        this.selected = selected;
    }

}
