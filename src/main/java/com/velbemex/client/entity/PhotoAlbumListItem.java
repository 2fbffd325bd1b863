/*
 * Describes one photo folder by its path, the path of its first image and its file count;
 * fileCount reads 0 if unset.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A photo folder on the device.
 */
public class PhotoAlbumListItem implements Serializable {

    private String pathName;
    private String firstImagePath;
    private int fileCount;

    public String getPathName() {
        return pathName;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getFileCount() {
        return fileCount;
    }
}
