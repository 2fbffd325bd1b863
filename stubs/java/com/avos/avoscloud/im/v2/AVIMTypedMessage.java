/*
 * Stand-in for LeanCloud IM's typed message (com.avos.avoscloud.im.v2.AVIMTypedMessage): a message
 * with a type number (text is -1).
 */
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {

    private final int messageType;

    protected AVIMTypedMessage(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
