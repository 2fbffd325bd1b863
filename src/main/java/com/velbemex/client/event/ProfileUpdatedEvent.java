package com.velbemex.client.event;

/**
 * The user's profile changed. The description is the new text when one profile field was edited, else
 * null.
 */
public class ProfileUpdatedEvent {

    private String description;

    public ProfileUpdatedEvent() {
    }

    public ProfileUpdatedEvent(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
