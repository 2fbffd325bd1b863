/*
 * Caches media metadata by media id, filled from a MetadataSource, and serves it either as
 * metadata or as playable browser items. getInstance creates the shared library over
 * LessonMediaSource and reloads from the source on every call. Entries are only added or
 * overwritten, never removed, so ids from earlier lessons stay available.
 */
package com.velbemex.client.media;

import android.graphics.Bitmap;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MediaLibrary {

    private final ConcurrentMap<String, MediaEntry> entries;
    private MetadataSource source;
    private static MediaLibrary instance;

    public MediaLibrary(MetadataSource source) {
        this.source = source;
        this.entries = new ConcurrentHashMap<String, MediaEntry>();
    }

    public static synchronized MediaLibrary getInstance() {
        if (instance == null) {
            instance = new MediaLibrary(LessonMediaSource.getInstance());
        }
        instance.loadEntries();
        return instance;
    }

    public MediaMetadataCompat getMetadata(String mediaId) {
        return this.entries.containsKey(mediaId) ? this.entries.get(mediaId).md : null;
    }

    private synchronized void loadEntries() {
        Iterator<MediaMetadataCompat> tracks = this.source.iterator();

        while (tracks.hasNext()) {
            MediaMetadataCompat item = tracks.next();
            String mediaId = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            this.entries.put(mediaId, new MediaEntry(mediaId, item));
        }
    }

    /**
     * Rebuilds the cached metadata with the two bitmaps added and stores it in the existing entry;
     * that entry must already exist from loadEntries, or an IllegalStateException is thrown.
     */
    public synchronized void updateImages(String mediaId, Bitmap image, Bitmap spt) {

        MediaMetadataCompat metadata = getMetadata(mediaId);
        metadata = new MediaMetadataCompat.Builder(metadata)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, image)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, spt)
                .build();
        MediaEntry entry = this.entries.get(mediaId);
        if (entry == null) {
            throw new IllegalStateException("Unexpected error: Inconsistent data structures in MusicProvider");
        }

        entry.md = metadata;
    }

    public MediaBrowserCompat.MediaItem getMediaItem(String mediaId) {
        return toMediaItem(getMetadata(mediaId));
    }

    private MediaBrowserCompat.MediaItem toMediaItem(MediaMetadataCompat metadata) {
        // Copies the metadata through a builder before taking its description, and marks the item
        // playable; no item here is ever marked browsable.
        MediaMetadataCompat.Builder bd = new MediaMetadataCompat.Builder(metadata);
        metadata = bd.build();
        return new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }
}
