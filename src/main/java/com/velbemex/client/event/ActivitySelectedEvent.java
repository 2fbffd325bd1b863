package com.velbemex.client.event;

/**
 * An activity was picked by its name.
 */
public class ActivitySelectedEvent {

    private String activityName;

    public ActivitySelectedEvent(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }
}
