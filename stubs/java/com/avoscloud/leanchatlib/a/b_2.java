/*
 * Stand-in for the incoming-message event of the leanchatlib chat module
 * (com.avoscloud.leanchatlib): a message, and whether this client sent it itself.
 */
package com.avoscloud.leanchatlib.a;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class b_2 {
    private final AVIMTypedMessage message;
    private final boolean fromSelf;

    public b_2(AVIMTypedMessage message, boolean fromSelf) {
        this.message = message;
        this.fromSelf = fromSelf;
    }

    /** The message. */
    public AVIMTypedMessage a() {
        return message;
    }

    /** True when the message came from this client itself. */
    public boolean b() {
        return fromSelf;
    }
}
