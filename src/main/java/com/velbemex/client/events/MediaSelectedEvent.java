/*
 * Takes all seven values in its single constructor and exposes each through a getter; with no
 * setters, receivers see exactly what the poster passed.
 */
package com.velbemex.client.events;

import java.util.ArrayList;

/**
 * Media picked for an album post: either images, or one video with its cover, size in pixels and
 * length in milliseconds.
 */
public class MediaSelectedEvent {

    /**
     * Tells receivers which half to read: the image list when true, the video path, cover, size
     * and duration when false.
     */
    private boolean image;
    private ArrayList<String> imageList;
    private String videoPath;
    private String coverPath;
    private int width;
    private int height;
    private long duration;

    /**
     * Stores each argument without checks; the list is kept by reference, so later changes by the
     * poster show through.
     */
    public MediaSelectedEvent(boolean image, ArrayList<String> imageList, String videoPath, String coverPath, int width, int height, long duration) {
        this.image = image;
        this.imageList = imageList;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isImage() {
        return image;
    }
}
