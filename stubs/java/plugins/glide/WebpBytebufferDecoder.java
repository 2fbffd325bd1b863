/*
 * Stand-in for the Glide WebP decoder of ByteBuffer sources, under the name the app gives it
 * (plugins.glide.WebpBytebufferDecoder, the class name of the GlideWebpSupport sample's decoder over
 * Fresco's animated-webp, which no served artifact holds): takes a buffer that holds a WebP image and
 * decodes it to a Drawable (see WebpDecoding); other buffers are left to Glide's own decoders.
 */
package plugins.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;

public class WebpBytebufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {

    private final Resources resources;

    public WebpBytebufferDecoder(Context context) {
        this.resources = context.getResources();
    }

    @Override
    public boolean handles(ByteBuffer source, Options options) {
        ByteBuffer view = source.duplicate();
        byte[] header = new byte[Math.min(WebpDecoding.HEADER_LENGTH, view.remaining())];
        view.get(header);
        return WebpDecoding.isWebp(header, header.length);
    }

    @Override
    public Resource<Drawable> decode(ByteBuffer source, int width, int height, Options options) {
        ByteBuffer view = source.duplicate();
        byte[] data = new byte[view.remaining()];
        view.get(data);
        return WebpDecoding.decode(resources, data, width, height);
    }
}
