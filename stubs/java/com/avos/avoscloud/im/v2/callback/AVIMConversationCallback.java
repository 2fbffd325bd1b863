/*
 * Stand-in for LeanCloud IM's conversation callback
 * (com.avos.avoscloud.im.v2.callback.AVIMConversationCallback): told when a join, quit or send has
 * finished, with the error if it failed.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
