/*
 * Holds a new post string, settable but not readable.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Changes the user's post.
 */
public class UserPostUpdateVo implements Serializable {

    private String post;

    public void setPost(String post) {
        this.post = post;
    }
}
