/*
 * Stand-in for the Glide WebP decoder of InputStream sources, under the name the app gives it
 * (plugins.glide.WebpResourceDecoder, the class name of the GlideWebpSupport sample's decoder over
 * Fresco's animated-webp, which no served artifact holds): takes a stream that holds a WebP image and
 * decodes it to a Drawable (see WebpDecoding); other streams are left to Glide's own decoders.
 */
package plugins.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebpResourceDecoder implements ResourceDecoder<InputStream, Drawable> {

    private final Resources resources;

    public WebpResourceDecoder(Context context) {
        this.resources = context.getResources();
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        if (!source.markSupported()) {
            return false;
        }
        byte[] header = new byte[WebpDecoding.HEADER_LENGTH];
        source.mark(header.length);
        try {
            int length = 0;
            for (int read = 0; length < header.length && read != -1; length += read) {
                read = source.read(header, length, header.length - length);
                if (read == -1) {
                    break;
                }
            }
            return WebpDecoding.isWebp(header, length);
        } finally {
            source.reset();
        }
    }

    @Override
    public Resource<Drawable> decode(InputStream source, int width, int height, Options options) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        for (int read = source.read(buffer); read != -1; read = source.read(buffer)) {
            bytes.write(buffer, 0, read);
        }
        return WebpDecoding.decode(resources, bytes.toByteArray(), width, height);
    }
}
