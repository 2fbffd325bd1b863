/*
 * Stand-in for the image loader the app hands to PictureSelector v3 (io.github.lucksiege:pictureselector),
 * under the name the app gives it (plugins.pictureselector.SelectorImageEngine): the library's
 * ImageEngine, done with Glide 4.
 */
package plugins.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.engine.ImageEngine;

public class SelectorImageEngine implements ImageEngine {

    private static final SelectorImageEngine instance = new SelectorImageEngine();

    public static SelectorImageEngine create() {
        return instance;
    }

    private static boolean canLoad(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (canLoad(context)) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).asBitmap().load(url).override(180, 180).transform(new CenterCrop()).into(imageView);
        }
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        if (canLoad(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Context context) {
        if (canLoad(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
