/*
 * Holds a compressed image's bytes with its pixel width, height, MIME type and source path, all
 * filled through setters.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A compressed image ready to upload.
 */
public class Img4UploadItem implements Serializable {

    private byte[] imgBytes;
    private int width;
    private int height;
    private String mimeType;
    /**
     * path has a setter but no getter in this class.
     */
    private String path;

    public byte[] getImgBytes() {
        return imgBytes;
    }

    /**
     * Keeps the caller's array, not a copy, so later writes to that array change what this item
     * holds.
     */
    public void setImgBytes(byte[] imgBytes) {
        this.imgBytes = imgBytes;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
