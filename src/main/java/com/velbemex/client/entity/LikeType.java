/*
 * String constants for like types, each equal to its own name. Because these are plain strings
 * rather than an enum, any other string is still accepted wherever they are used.
 */
package com.velbemex.client.entity;

public class LikeType {
	public static final String FEED = "FEED";
	public static final String COMMENT = "COMMENT";
	public static final String COURSE_COMMENT = "COURSE_COMMENT";
	public static final String COURSE = "COURSE";
	public static final String LESSON = "LESSON";
	public static final String URL = "URL";

	public static final String DISCUSSION = "DISCUSSION";
}
