/*
 * Stand-in for LeanCloud IM's client (com.avos.avoscloud.im.v2.AVIMClient). There is no message server:
 * clients, conversations and messages live in this process (see AVIMConversation). A client is one
 * user's connection: it must be opened before it can send, and only open clients receive messages.
 * Callbacks come on the main thread.
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {

    private static final Map<String, AVIMClient> clients = new HashMap<>();

    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private volatile boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        open = true;
        if (callback != null) {
            runOnMainThread(() -> callback.done(this, null));
        }
    }

    public void close(final AVIMClientCallback callback) {
        open = false;
        if (callback != null) {
            runOnMainThread(() -> callback.done(this, null));
        }
    }

    boolean isOpen() {
        return open;
    }

    /** This client's view of a conversation, by id. */
    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    /** The open client with this id, or null. */
    static synchronized AVIMClient findOpenClient(String clientId) {
        AVIMClient client = clients.get(clientId);
        return client != null && client.open ? client : null;
    }

    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
