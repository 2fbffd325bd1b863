/*
 * Supplies an iterator of media metadata for MediaLibrary to load.
 */
package com.velbemex.client.media;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;

public interface MetadataSource {
    public Iterator<MediaMetadataCompat> iterator();
}
