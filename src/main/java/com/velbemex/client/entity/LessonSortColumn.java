/*
 * Enum of three columns a lesson list can be sorted by: TIME, PV and LIKE.
 */
package com.velbemex.client.entity;

public enum LessonSortColumn {
	TIME, PV, LIKE
}
