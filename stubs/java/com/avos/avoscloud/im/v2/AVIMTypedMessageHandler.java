/*
 * Stand-in for LeanCloud IM's typed message handler (com.avos.avoscloud.im.v2.AVIMTypedMessageHandler):
 * a handler for one kind of typed message.
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessageHandler<T extends AVIMTypedMessage> extends AVIMMessageHandler {
}
