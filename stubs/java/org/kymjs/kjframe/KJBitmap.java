/*
 * Stand-in for KJFrameForAndroid (org.kymjs.kjframe.KJBitmap): shows the image at a local file path in
 * an ImageView, decoded off the main thread at about the view's size and kept in a memory cache.
 */
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import org.kymjs.kjframe.bitmap.BitmapCreate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KJBitmap {
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public void display(final ImageView imageView, final String imageUrl) {
        if (imageView == null || imageUrl == null) {
            return;
        }
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : imageView.getResources().getDisplayMetrics().heightPixels;
        final String key = imageUrl + "_" + width + "_" + height;
        imageView.setTag(imageUrl);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                // Only a local file path is decoded here, so an http URL shows nothing, unlike
                // KJFrameForAndroid's KJBitmap, which downloads such a URL before showing it.
                final Bitmap bitmap = BitmapCreate.bitmapFromFile(imageUrl, width, height);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been reused for another image meanwhile.
                        if (imageUrl.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
