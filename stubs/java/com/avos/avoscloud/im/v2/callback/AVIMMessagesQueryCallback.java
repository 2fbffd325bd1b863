/*
 * Stand-in for LeanCloud IM's history callback
 * (com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback): the messages a query found, oldest
 * first, or the error.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

public abstract class AVIMMessagesQueryCallback {

    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
