/*
 * Describes one file to upload, given either as bytes in memory or as a path, with its content
 * type, size, pixel width and height, and a duration. The seven-argument constructor fills every
 * field except fileName and imgBytes, which only their setters fill.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A file ready to upload: its bytes or its path, type and size in pixels. duration is the length of a
 * video in seconds.
 */
public class FileUploadItem implements Serializable {

    private byte[] fileBytes;
    private String path;
    private String fileName;
    private String contentType;
    /**
     * Has neither a getter nor a setter. Only the seven-argument constructor sets it, and it stays
     * 0 otherwise.
     */
    private long fileSize;
    private int width;
    private int height;
    /**
     * BigDecimal keeps fractional values exact. The field has a getter but no setter, so only the
     * constructor sets it.
     */
    private BigDecimal duration;
    /**
     * imgBytes, like fileName, has a setter but no getter here.
     */
    private byte[] imgBytes;

    public FileUploadItem() {
    }

    /**
     * Stores the arrays by reference, not as copies, so later writes to the caller's fileBytes
     * show here. Note the argument order: contentType comes after height, not after path.
     */
    public FileUploadItem(byte[] fileBytes, String path, long fileSize, int width, int height, String contentType, BigDecimal duration) {
        this.fileBytes = fileBytes;
        this.path = path;
        this.fileSize = fileSize;
        this.width = width;
        this.height = height;
        this.contentType = contentType;
        this.duration = duration;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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

    public BigDecimal getDuration() {
        return duration;
    }

    public void setImgBytes(byte[] imgBytes) {
        this.imgBytes = imgBytes;
    }
}
