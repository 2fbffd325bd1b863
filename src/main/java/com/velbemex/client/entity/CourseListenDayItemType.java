/*
 * Two item kinds for a listen day: audio or video, or an exam.
 */
package com.velbemex.client.entity;

public enum CourseListenDayItemType {

    AUDIO_VIDEO,EXAM;

}
