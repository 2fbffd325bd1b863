package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * An emoji of the emoji picker.
 */
public class Emojicon implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }
}
