/*
 * Stand-in for LeanCloud IM's handler registry (com.avos.avoscloud.im.v2.AVIMMessageManager): a message
 * that reaches a client goes to the handlers registered for its class (or a superclass), else to the
 * default handler.
 */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {

    private static final Map<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> handlers = new LinkedHashMap<>();
    private static AVIMMessageHandler defaultHandler;

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> messageClass, AVIMMessageHandler handler) {
        List<AVIMMessageHandler> list = handlers.get(messageClass);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(messageClass, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> messageClass, AVIMMessageHandler handler) {
        List<AVIMMessageHandler> list = handlers.get(messageClass);
        if (list != null) {
            list.remove(handler);
        }
    }

    /**
     * In the shown code this is called only from AVIMConversation.sendMessage in the same process,
     * not from a server push as in the LeanCloud SDK.
     */
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<AVIMMessageHandler> targets = new ArrayList<>();
        AVIMMessageHandler fallback;
        synchronized (AVIMMessageManager.class) {
            for (Map.Entry<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> entry : handlers.entrySet()) {
                if (entry.getKey().isInstance(message)) {
                    targets.addAll(entry.getValue());
                }
            }
            fallback = defaultHandler;
        }
        if (targets.isEmpty() && fallback != null) {
            targets.add(fallback);
        }
        for (AVIMMessageHandler handler : targets) {
            handler.onMessage(message, conversation, client);
        }
    }
}
