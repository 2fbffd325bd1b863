/*
 * Stand-in for the incoming-message event of the leanchatlib chat module
 * (com.avoscloud.leanchatlib): a message and the conversation it came in.
 */
package com.avoscloud.leanchatlib.a;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class b_2 {
    private final AVIMTypedMessage message;
    private final AVIMConversation conversation;

    public b_2(AVIMTypedMessage message, AVIMConversation conversation) {
        this.message = message;
        this.conversation = conversation;
    }

    /** The message. */
    public AVIMTypedMessage a() {
        return message;
    }

    /** The conversation. */
    public AVIMConversation b() {
        return conversation;
    }
}
