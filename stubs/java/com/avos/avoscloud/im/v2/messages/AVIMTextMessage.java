/*
 * Stand-in for LeanCloud IM's text message (com.avos.avoscloud.im.v2.messages.AVIMTextMessage): a text
 * and optional attributes.
 */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

public class AVIMTextMessage extends AVIMTypedMessage {

    public static final int TEXT_MESSAGE_TYPE = -1;

    private Map<String, Object> attrs;

    public AVIMTextMessage() {
        super(TEXT_MESSAGE_TYPE);
    }

    public String getText() {
        // Content here is bare text; LeanCloud's typed content is JSON.
        return getContent();
    }

    public void setText(String text) {
        setContent(text);
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
