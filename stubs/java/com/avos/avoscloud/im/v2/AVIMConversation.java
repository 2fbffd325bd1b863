/*
 * Stand-in for LeanCloud IM's conversation (com.avos.avoscloud.im.v2.AVIMConversation), kept in memory
 * in place of the message server: each conversation id has its members and its message history. A
 * message sent by one member is stamped (sender, conversation, time, id), added to the history and
 * handed to every other member whose client is open, through AVIMMessageManager's handlers. Callbacks
 * and deliveries come on the main thread.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Member lists and message histories are kept in process-wide static maps that every client's
 * conversation object with the same id shares; the LeanCloud SDK keeps them on its server instead.
 */
public class AVIMConversation {

    private static final Map<String, Set<String>> membersById = new HashMap<>();
    private static final Map<String, List<AVIMMessage>> historyById = new HashMap<>();
    private static long messageCount;

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        synchronized (AVIMConversation.class) {
            Set<String> members = membersById.get(conversationId);
            return members == null ? new ArrayList<>() : new ArrayList<>(members);
        }
    }

    public void join(final AVIMConversationCallback callback) {
        AVIMException error = null;
        if (!client.isOpen()) {
            error = new AVIMException("client " + client.getClientId() + " is not open");
        } else {
            synchronized (AVIMConversation.class) {
                Set<String> members = membersById.get(conversationId);
                if (members == null) {
                    members = new LinkedHashSet<>();
                    membersById.put(conversationId, members);
                }
                members.add(client.getClientId());
            }
        }
        finish(callback, error);
    }

    public void quit(final AVIMConversationCallback callback) {
        synchronized (AVIMConversation.class) {
            Set<String> members = membersById.get(conversationId);
            if (members != null) {
                members.remove(client.getClientId());
            }
        }
        finish(callback, null);
    }

    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        if (!client.isOpen()) {
            finish(callback, new AVIMException("client " + client.getClientId() + " is not open"));
            return;
        }
        List<String> receivers = new ArrayList<>();
        synchronized (AVIMConversation.class) {
            messageCount++;
            // The id is built here from the conversation id and a counter shared across the
            // process rather than assigned by a server: the third send in the process, to
            // conversation c, gets "c-3".
            message.setMessageId(conversationId + "-" + messageCount);
            message.setFrom(client.getClientId());
            message.setConversationId(conversationId);
            message.setTimestamp(System.currentTimeMillis());
            List<AVIMMessage> history = historyById.get(conversationId);
            if (history == null) {
                history = new ArrayList<>();
                historyById.put(conversationId, history);
            }
            history.add(message);
            Set<String> members = membersById.get(conversationId);
            if (members != null) {
                receivers.addAll(members);
            }
        }
        receivers.remove(client.getClientId());
        AVIMClient.runOnMainThread(() -> {
            for (String receiverId : receivers) {
                AVIMClient receiver = AVIMClient.findOpenClient(receiverId);
                if (receiver != null) {
                    AVIMMessageManager.dispatch(message, receiver.getConversation(conversationId), receiver);
                }
            }
        });
        finish(callback, null);
    }

    /** The latest messages, at most limit of them, oldest first. */
    public void queryMessages(int limit, final AVIMMessagesQueryCallback callback) {
        // This reads only the in-memory history, so it finds nothing for a conversation with no
        // sends since the process started; the SDK reads the server's history.
        queryMessages(null, Long.MAX_VALUE, limit, callback);
    }

    /** At most limit messages sent before the given one (by id, else by time), oldest first. */
    public void queryMessages(String messageId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> found = new ArrayList<>();
        synchronized (AVIMConversation.class) {
            List<AVIMMessage> history = historyById.get(conversationId);
            if (history != null) {
                int end = history.size();
                for (int i = 0; i < history.size(); i++) {
                    AVIMMessage message = history.get(i);
                    if (messageId != null ? messageId.equals(message.getMessageId()) : message.getTimestamp() >= timestamp) {
                        end = i;
                        break;
                    }
                }
                found.addAll(history.subList(Math.max(0, end - Math.max(0, limit)), end));
            }
        }
        if (callback != null) {
            AVIMClient.runOnMainThread(() -> callback.done(found, null));
        }
    }

    private static void finish(final AVIMConversationCallback callback, final AVIMException error) {
        if (callback != null) {
            AVIMClient.runOnMainThread(() -> callback.done(error));
        }
    }
}
