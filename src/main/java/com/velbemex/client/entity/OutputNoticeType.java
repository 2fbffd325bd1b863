/*
 * Nine notice kinds; each ordinal follows declaration order.
 */
package com.velbemex.client.entity;

public enum OutputNoticeType
{
    FEED, FOLLOWING_LIKE, FOLLOWING_PIN, COMMENT, COMMENT_REPLY, FOLLOW, SYSTEM, FOLLOWER_LIKE,FOLLOWER_PIN;
}
