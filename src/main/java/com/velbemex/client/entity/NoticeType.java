/*
 * Enum of nine notice kinds, from feed, like and comment events to system, mall and action
 * notices.
 */
package com.velbemex.client.entity;

public enum NoticeType {
	FEED, LIKE, PIN, COMMENT, COMMENT_REPLY, FOLLOW, SYSTEM,MALL,
	
	ACTION
}
