package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A file of a lesson: its stored name and its description.
 */
public class FileBasicVo implements Serializable {

    private String hashName;
    private String description;

    public String getHashName() {
        return hashName;
    }

    public String getDescription() {
        return description;
    }
}
