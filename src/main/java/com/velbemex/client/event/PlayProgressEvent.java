package com.velbemex.client.event;

/**
 * Play position and length of the current media, in milliseconds.
 */
public class PlayProgressEvent {

    public int progress;
    public int duration;

    public PlayProgressEvent(int progress, int duration) {
        this.progress = progress;
        this.duration = duration;
    }
}
