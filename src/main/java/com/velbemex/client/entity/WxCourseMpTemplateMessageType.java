/*
 * Two constants; the comma after the last one is permitted in Java.
 */
package com.velbemex.client.entity;

public enum WxCourseMpTemplateMessageType {
    TEACHER_WECHAT,
    BROADCAST_WECHAT_URL,
}
