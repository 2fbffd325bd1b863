/*
 * Places or purposes a carousel is used for, as plain enum constants without data.
 */
package com.velbemex.client.entity;

public enum CarouselUsage {
    HOME,LESSON,HOME_SLIDING,MALL,COURSE,PUBLISH_UGC_GUIDE, GROUP_MEMBER_FAKE_BROADCAST, //分组成员假播放
    GROUP_MEMBER_FAKE_BROADCAST_SERIE;//分组成员假播放序列

}
