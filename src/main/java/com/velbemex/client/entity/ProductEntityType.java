package com.velbemex.client.entity;

/**
 * Kind of content a product sells; DEFAULT is the unset value.
 */
public enum ProductEntityType {
    DEFAULT,//默认值
    TEACHING_PLAN,//教案
    LESSON,//课程
    COURSE,//课程+课程
    COUPON,//优惠券
    TEACHING_PLAN_SELECTED
}
