package com.velbemex.client.event;

/**
 * The date of the newest system notice, already formatted.
 */
public class NoticeDateEvent {

    private String date;

    public NoticeDateEvent(String date) {
        this.date = date;
    }
}
