/*
 * Part of the stand-in for the Glide WebP decoder that the app names plugins.glide.WebpResourceDecoder /
 * WebpBytebufferDecoder: the shared work. A source is WebP when it starts "RIFF", four size bytes,
 * "WEBP"; it is decoded by Android's BitmapFactory (the first frame of an animated one), scaled down by
 * a power of two towards the size Glide asks for, into a BitmapDrawable.
 */
package plugins.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.request.target.Target;

final class WebpDecoding {

    static final int HEADER_LENGTH = 12;

    private WebpDecoding() {
    }

    static boolean isWebp(byte[] header, int length) {
        return length >= HEADER_LENGTH
                && header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F'
                && header[8] == 'W' && header[9] == 'E' && header[10] == 'B' && header[11] == 'P';
    }

    static Resource<Drawable> decode(Resources resources, byte[] data, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (width != Target.SIZE_ORIGINAL && height != Target.SIZE_ORIGINAL && width > 0 && height > 0) {
            while (bounds.outWidth / (options.inSampleSize * 2) >= width
                    && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap == null ? null : new SimpleResource<>(new BitmapDrawable(resources, bitmap));
    }
}
