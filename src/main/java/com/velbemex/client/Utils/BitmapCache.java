/*
 * Process-wide LRU cache of images keyed by URL, each entry pairing a full image with a 128×128
 * thumbnail. loadBitmap serves cache hits at once and otherwise downloads and scales on an
 * AsyncTask, caches the pair and reports on the UI thread; getBitmap only reads the cache and
 * never starts a load.
 */
package com.velbemex.client.Utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * 图片缓存
 */

public final class BitmapCache {

    private static final BitmapCache instance = new BitmapCache();

    private final LruCache<String, Bitmap[]> cache;

    private BitmapCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // The budget is in bytes: a quarter of the heap limit, capped at 12 MiB (3*1024*1024*4 =
        // 12,582,912). For example, a 256 MiB limit gives 64 MiB, which is cut to 12 MiB.
        int maxSize = (int)Math.min(Integer.MAX_VALUE, maxMemory / 4);
        maxSize = Math.min(3 * 1024 * 1024 * 4, maxSize);
        cache = new LruCache<String, Bitmap[]>(maxSize) {

            @Override
            protected int sizeOf(String key, Bitmap[] value) {
                // Counts both images, so every stored array must hold two non-null bitmaps.
                return value[0].getByteCount() + value[1].getByteCount();
            }
        };
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    public Bitmap getBitmap(final String url) {
        Bitmap[] bitmaps = cache.get(url);
        return bitmaps == null? null: bitmaps[0];
    }

    /**
     * A cache hit calls onLoaded synchronously, before this returns. Two misses for the same URL
     * each start a download, and the later put replaces the earlier entry.
     */
    public void loadBitmap(final String url, BitmapCallback callback) {
        Bitmap[] bitmaps = this.cache.get(url);
        if (bitmaps != null) {
            callback.onLoaded(url, bitmaps[0], bitmaps[1]);
            return;
        }
        new AsyncTask<Void, Void, Bitmap[]>(){

            @Override
            protected Bitmap[] doInBackground(Void[] objects) {
                try {
                    Bitmap bitmap = BitmapUtil.loadBitmapFromUrl(url, 800, 480);
                    Bitmap thumbnail = BitmapUtil.scaleToFit(bitmap, 128, 128);
                    Bitmap[] loaded = new Bitmap[2];
                    loaded[0] = bitmap;
                    loaded[1] = thumbnail;
                    cache.put(url, loaded);
                    return loaded;
                } catch (Exception e) {
                    // Any failure while loading or scaling becomes null, which onPostExecute
                    // reports through onFailed.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap[] bitmaps) {
                if (bitmaps == null) {
                    callback.onFailed(url, new IllegalArgumentException("got null bitmaps"));
                } else {
                    callback.onLoaded(url, bitmaps[0], bitmaps[1]);
                }
            }
        }.execute();
    }

    public static abstract class BitmapCallback {

        public abstract void onLoaded(String url, Bitmap bitmap, Bitmap thumbnail);

        public void onFailed(String url, Exception e) {

        }
    }

}
