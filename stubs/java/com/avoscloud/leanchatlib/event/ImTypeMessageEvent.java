/*
 * Stand-in for the incoming-message event of the leanchatlib chat module
 * (com.avoscloud.leanchatlib): a message, and whether this client sent it itself.
 */
package com.avoscloud.leanchatlib.event;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class ImTypeMessageEvent {
    private final AVIMTypedMessage message;
    private final boolean fromSelf;

    public ImTypeMessageEvent(AVIMTypedMessage message, boolean fromSelf) {
        this.message = message;
        this.fromSelf = fromSelf;
    }

    /** The message. */
    public AVIMTypedMessage getMessage() {
        return message;
    }

    /** True when the message came from this client itself. */
    public boolean isFromSelf() {
        return fromSelf;
    }
}
