/*
 * Stand-in for LeanCloud IM's message handler (com.avos.avoscloud.im.v2.AVIMMessageHandler): told of
 * each message that reaches one of this device's open clients.
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMMessageHandler {

    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
