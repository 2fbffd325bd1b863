package com.velbemex.client.event;

import java.util.ArrayList;

/**
 * The lesson now shown and the image hashes of its pages.
 */
public class CourseLessonPlayEvent {

    public Long courseLessonId;
    public ArrayList<String> urls;

    public CourseLessonPlayEvent(Long courseLessonId, ArrayList<String> urls) {
        this.courseLessonId = courseLessonId;
        this.urls = urls;
    }
}
