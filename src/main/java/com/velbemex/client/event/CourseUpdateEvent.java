package com.velbemex.client.event;

/**
 * A course lesson changed; position is the lesson's index, or -1 when no single lesson is meant.
 */
public class CourseUpdateEvent {

    private int position;

    public CourseUpdateEvent(int position) {
        this.position = position;
    }
}
