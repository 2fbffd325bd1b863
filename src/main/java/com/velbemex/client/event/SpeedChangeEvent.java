package com.velbemex.client.event;

/**
 * The play speed picked for the current lesson.
 */
public class SpeedChangeEvent {

    private float speed;

    public SpeedChangeEvent(float speed) {
        this.speed = speed;
    }
}
