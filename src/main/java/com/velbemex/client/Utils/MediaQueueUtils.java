/*
 * Builds media-session queue items from library metadata and answers position questions about such
 * queues. createQueueForMediaId feeds a single track into toQueueItems, which numbers items in
 * iteration order; indexOfMediaId and isValidPosition then locate or check positions in a queue.
 */
package com.velbemex.client.Utils;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.velbemex.client.media.MediaLibrary;

import java.util.ArrayList;
import java.util.List;

public class MediaQueueUtils {

    public static List<MediaSessionCompat.QueueItem> createQueueForMediaId(String mediaId, MediaLibrary library) {
        List<MediaMetadataCompat> list = new ArrayList<>();
        list.add(library.getMetadata(mediaId));
        return toQueueItems(list);
    }

    /**
     * Returns the zero-based iteration position of the first item whose description has this media
     * id, or -1 if there is none. mediaId must be non-null because equals is called on it.
     */
    public static int indexOfMediaId(Iterable<MediaSessionCompat.QueueItem> queue, String mediaId) {
        int i = 0;
        for (MediaSessionCompat.QueueItem item : queue) {
            if (mediaId.equals(item.getDescription().getMediaId())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private static  List<MediaSessionCompat.QueueItem> toQueueItems(Iterable<MediaMetadataCompat> tracks) {
        List<MediaSessionCompat.QueueItem> result = new ArrayList<>();
        int count = 0;
        for (MediaMetadataCompat track: tracks) {
            // Copies each description field and uses the track's metadata bundle as the extras.
            // Queue ids run 0, 1, 2 in iteration order.
            MediaDescriptionCompat desc = new MediaDescriptionCompat.Builder()
                    .setMediaId(track.getDescription().getMediaId())
                    .setTitle(track.getDescription().getTitle())
                    .setSubtitle(track.getDescription().getSubtitle())
                    .setMediaUri(track.getDescription().getMediaUri())
                    .setDescription(track.getDescription().getDescription())
                    .setIconUri(track.getDescription().getIconUri())
                    .setIconBitmap(track.getDescription().getIconBitmap())
                    .setExtras(track.getBundle())
                    .build();
            result.add(new MediaSessionCompat.QueueItem(desc, count));
            count++;
        }
        return result;
    }

    public static boolean isValidPosition(int index, List<MediaSessionCompat.QueueItem> queue) {
        // False for a null queue; for a three-item queue only positions 0 to 2 pass.
        return queue != null && index >= 0 && index < queue.size();
    }

}
