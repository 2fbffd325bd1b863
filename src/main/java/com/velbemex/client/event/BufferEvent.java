package com.velbemex.client.event;

/**
 * Buffering progress of the player, in percent.
 */
public class BufferEvent {

    public int percent;

    public BufferEvent(int percent) {
        this.percent = percent;
    }
}
