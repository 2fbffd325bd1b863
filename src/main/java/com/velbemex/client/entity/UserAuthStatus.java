package com.velbemex.client.entity;

/**
 * UserBasicInfo.writeToParcel stores this by ordinal, so keep the constant order.
 */
public enum UserAuthStatus {
    /**
     * 未提交 已提交 已认领 已拒绝
     */
    NOT_SUBMIT, SUBMITTED, APPROVED, DECLINED
}
