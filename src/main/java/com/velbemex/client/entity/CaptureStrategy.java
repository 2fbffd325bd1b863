package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Where photos taken with the camera are stored: in the public folder or not, and the file provider
 * authority.
 */
public class CaptureStrategy implements Serializable {

    public boolean isPublic;
    public String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
