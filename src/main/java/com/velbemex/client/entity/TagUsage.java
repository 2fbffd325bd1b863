/*
 * Enum of nine constants; TagTreeVo holds one in its usages field.
 */
package com.velbemex.client.entity;

public enum  TagUsage{
	FEED,
	LESSON,
	ALL_CATEGORIES,
	FEED_PUBLISH_V2,
    EMATERIAL,
    GROUP_FEED,
    HOME_MALL,
    COURSE,
    FEED_PUBLISH_V3
}
