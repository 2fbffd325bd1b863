/*
 * Holds the contact and content of one feedback message. It is filled through setters and has no
 * getters.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Feedback the user sends.
 */
public class FeedbackVo implements Serializable {

    private String contact;
    private String content;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
