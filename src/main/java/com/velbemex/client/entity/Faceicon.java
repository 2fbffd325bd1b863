package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A face image of the emoji picker.
 */
public class Faceicon implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }
}
