package com.velbemex.client.event;

/**
 * Asks the course screen to show the page at this position.
 */
public class CourseSelectEvent {

    public int position;

    public CourseSelectEvent(int position) {
        this.position = position;
    }
}
