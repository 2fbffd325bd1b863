/*
 * Stand-in for the chat manager of the leanchatlib chat module (com.avoscloud.leanchatlib),
 * over the LeanCloud IM stand-in: it signs the user in and turns every incoming message into an
 * event on the default EventBus, marked when this client sent it itself.
 */
package com.avoscloud.leanchatlib.controller;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;

import de.greenrobot.event.EventBus;

public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();
    private boolean handlerRegistered;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /** Opens the IM connection as clientId; the callback gets the client or the error. */
    public synchronized void openClient(Context context, String clientId, AVIMClientCallback callback) {
        if (!handlerRegistered) {
            AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() {
                @Override
                public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                    if (message instanceof AVIMTypedMessage) {
                        boolean fromSelf = client != null && message.getFrom() != null && message.getFrom().equals(client.getClientId());
                        EventBus.getDefault().post(new ImTypeMessageEvent((AVIMTypedMessage) message, fromSelf));
                    }
                }
            });
            handlerRegistered = true;
        }
        AVIMClient.getInstance(clientId).open(callback);
    }
}
