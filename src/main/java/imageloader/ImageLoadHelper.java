package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture of the device gallery (a file path), scaled down to width x height and cropped
 * to fill the view; the placeholder shows while it loads and when the path is empty or unreadable.
 */
public class ImageLoadHelper {

    public static final ImageLoadHelper instance = new ImageLoadHelper();

    public void loadImage(Context context, String path, int width, int height, int placeholderRes, ImageView imageView) {
        RequestOptions options = new RequestOptions().override(width, height).centerCrop()
                .placeholder(placeholderRes).error(placeholderRes);
        Glide.with(context).load(path == null || path.isEmpty() ? null : path).apply(options).into(imageView);
    }
}
