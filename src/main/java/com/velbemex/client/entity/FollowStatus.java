/*
 * Follow state, either YES or NO, with UNKNOWN as the first constant.
 */
package com.velbemex.client.entity;

public enum FollowStatus {
    UNKNOWN,
    //已定阅
    YES,
    //未定阅
    NO
}
