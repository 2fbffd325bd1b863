/*
 * Stand-in for LeanCloud IM's message (com.avos.avoscloud.im.v2.AVIMMessage): its content, who sent it,
 * in which conversation, when, and its id (the last three are set when it is sent).
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    private String content;
    private String from;
    private String conversationId;
    private String messageId;
    private long timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
