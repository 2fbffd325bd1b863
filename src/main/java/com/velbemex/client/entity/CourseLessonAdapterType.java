/*
 * Two distinct int constants, 1 and 2, tag video or audio headers.
 */
package com.velbemex.client.entity;

public class CourseLessonAdapterType {

    /**
     * 看视频用
     */
    public static final int HEADER_VIDEO = 1;

    /**
     * 听音频用
     */
    public static final int HEADER_AUDIO = 2;
}
