package com.velbemex.client.media;

import android.support.v4.media.MediaMetadataCompat;

/**
 * One lesson audio of the library: its media id and its metadata (replaced when images arrive).
 */
public class MediaEntry {
    public final String mediaId;
    public MediaMetadataCompat md;

    public MediaEntry(String mediaId, MediaMetadataCompat md) {
        this.mediaId = mediaId;
        this.md = md;
    }
}
