package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A file of a feed as the detail pages show it. mCheck is kept by the app only, for the cover picker.
 */
public class FileViewVo implements Serializable {

    private Long id;
    public String fileName;
    public String hashName;
    public String coverHashName;
    public FileType fileType;
    private String description;
    private int imgWidth;
    private int imgHeight;
    public boolean mCheck;

    public Long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHashName() {
        return hashName;
    }

    public String getCoverHashName() {
        return coverHashName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public String getDescription() {
        return description;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }
}
