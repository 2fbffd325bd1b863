package com.velbemex.client.event;

/**
 * The date of the newest user notice, already formatted.
 */
public class UserNoticeDateEvent {

    private String date;

    public UserNoticeDateEvent(String date) {
        this.date = date;
    }
}
