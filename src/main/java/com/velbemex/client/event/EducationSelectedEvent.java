/*
 * Carries one EducationBackground from the screen where it was tapped to the event's receivers;
 * the reference is stored as given and may be null.
 */
package com.velbemex.client.event;

import com.velbemex.client.entity.EducationBackground;

/**
 * The education background the user tapped.
 */
public class EducationSelectedEvent {

    private EducationBackground educationBackground;

    public EducationSelectedEvent(EducationBackground educationBackground) {
        this.educationBackground = educationBackground;
    }

    public EducationBackground getEducationBackground() {
        return educationBackground;
    }
}
