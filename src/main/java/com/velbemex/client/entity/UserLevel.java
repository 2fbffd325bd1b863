/*
 * UserBasicInfo.writeToParcel stores these by ordinal, so keep NONE first.
 */
package com.velbemex.client.entity;

public enum UserLevel {
    /**
     * 没有等级，基础用户
     * 大V
     */
    NONE, BIGV
}
