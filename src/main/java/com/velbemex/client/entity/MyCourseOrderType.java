/*
 * Enum of two orderings for a user's course list: recent learning or recent joining.
 */
package com.velbemex.client.entity;

public enum MyCourseOrderType {
	RECENT_LEARN, RECENT_JOIN
}
