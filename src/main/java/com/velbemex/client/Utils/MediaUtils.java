package com.velbemex.client.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saving pictures to the photo album, and reading video frames and properties.
 */
public class MediaUtils {

    /**
     * Writes the bitmap as a JPEG of the given quality into Pictures/folder of the shared album and
     * returns its Uri, or null when it cannot be written.
     */
    public static Uri saveBitmapToAlbum(Bitmap bitmap, Context context, String fileName, String folder, int quality) {
        if (bitmap == null) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return null;
                }
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                return uri;
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    /** The file path of a file or content Uri (see AppUtils.getRealPathFromUri). */
    public static String getPathFromUri(Context context, Uri uri) {
        return AppUtils.getRealPathFromUri(context, uri);
    }

    /** True when the video yields no picture at two seconds in, e.g. because it is shorter. */
    public static boolean lacksVideoFrame(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse(videoPath));
            return retriever.getFrameAtTime(2000 * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) == null;
        } catch (RuntimeException e) {
            return true;
        } finally {
            release(retriever);
        }
    }

    /** The first picture of the video, or null when it has none. */
    public static Bitmap extractVideoCover(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse(videoPath));
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /** True for a video in an HDR transfer (HLG or PQ). */
    public static boolean isHdrVideo(MediaMetadataRetriever retriever) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        String transfer = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COLOR_TRANSFER);
        // MediaFormat.COLOR_TRANSFER_ST2084 (6) and COLOR_TRANSFER_HLG (7)
        return "6".equals(transfer) || "7".equals(transfer);
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // nothing to free
        }
    }
}
