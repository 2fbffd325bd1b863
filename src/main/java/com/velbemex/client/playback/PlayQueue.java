package com.velbemex.client.playback;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.velbemex.client.media.MediaLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * The lessons played in this session, in the order they were picked, and the current one. Picking
 * a lesson not yet queued appends it; skipping moves within the queue. The session shows the
 * current lesson's metadata and the queue.
 */
public class PlayQueue {
    private final MediaLibrary library;
    private final MediaSessionCompat session;
    private final List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
    private int currentIndex = -1;

    public PlayQueue(MediaLibrary library, MediaSessionCompat session) {
        this.library = library;
        this.session = session;
    }

    public MediaSessionCompat.QueueItem getCurrentItem() {
        return currentIndex >= 0 && currentIndex < items.size() ? items.get(currentIndex) : null;
    }

    /**
     * False (and nothing selected anew) when the library does not know the id.
     */
    public boolean setCurrentQueueItem(String mediaId) {
        for (int i = 0; i < items.size(); i++) {
            if (mediaId != null && mediaId.equals(items.get(i).getDescription().getMediaId())) {
                currentIndex = i;
                updateMetadata();
                return true;
            }
        }
        MediaMetadataCompat metadata = library.getMetadata(mediaId);
        if (metadata == null) return false;
        items.add(new MediaSessionCompat.QueueItem(metadata.getDescription(), items.size()));
        currentIndex = items.size() - 1;
        session.setQueue(new ArrayList<>(items));
        updateMetadata();
        return true;
    }

    /**
     * Moves by amount (1 next, -1 previous); false at either end of the queue.
     */
    public boolean skipQueuePosition(int amount) {
        int index = currentIndex + amount;
        if (index < 0 || index >= items.size()) return false;
        currentIndex = index;
        return true;
    }

    public void updateMetadata() {
        MediaSessionCompat.QueueItem current = getCurrentItem();
        if (current == null) return;
        MediaMetadataCompat metadata = library.getMetadata(current.getDescription().getMediaId());
        if (metadata != null) session.setMetadata(metadata);
    }
}
