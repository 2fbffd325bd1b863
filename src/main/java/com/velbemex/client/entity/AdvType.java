/*
 * String constants naming advertisement target kinds. Each value equals its constant's name, so
 * raw text from elsewhere can be compared with equals.
 */
package com.velbemex.client.entity;

public class AdvType {
    public static final String FOLDER = "FOLDER";
    public static final String MEMBER = "MEMBER";
    public static final String COURSE = "COURSE";
    public static final String COURSE_LESSON = "COURSE_LESSON";
    public static final String PRODUCT = "PRODUCT";
    public static final String PIN = "PIN";
    public static final String MINIPROG_PATH = "MINIPROG_PATH";
    public static final String URL = "URL";
}
