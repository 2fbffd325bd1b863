package com.velbemex.client.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.longimage.LongImageUtils;
import kt.widget.pop.kgmembermanager.SaveCallback;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pictures made in the app: a QR code of a link, and a screenshot of a view saved to the album.
 * The callback hears onStart first, then onBitmapReady (and onSaved with the album path when the
 * picture is saved), and onComplete or onError last, all on the main thread.
 */
public class ImageHelper {

    /** A size x size QR code of url, saved to the album too when save is set. */
    public static void generateQrCode(final Context context, String url, final int size, final SaveCallback callback,
                                      final boolean save) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        callback.onStart();
        Observable.just(url)
                .observeOn(Schedulers.io())
                .map(link -> QrCodeUtils.createQrCodeBitmap(link, size, size, true))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(callback::onBitmapReady)
                .observeOn(Schedulers.io())
                .map(bitmap -> save && bitmap != null ? LongImageUtils.saveAndGetPath(context, bitmap) : null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(callback, save));
    }

    /** Draws the view as it is shown and saves the picture to the album. */
    public static void saveScreenshot(final Context context, View view, final SaveCallback callback) {
        callback.onStart();
        Bitmap bitmap;
        try {
            bitmap = LongImageUtils.renderView(view);
        } catch (OutOfMemoryError e) {
            callback.onError();
            return;
        }
        callback.onBitmapReady(bitmap);
        Observable.just(bitmap)
                .observeOn(Schedulers.io())
                .map(picture -> LongImageUtils.saveAndGetPath(context, picture))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(callback, true));
    }

    private static class ResultSubscriber extends Subscriber<String> {
        private final SaveCallback callback;
        private final boolean saved;

        ResultSubscriber(SaveCallback callback, boolean saved) {
            this.callback = callback;
            this.saved = saved;
        }

        @Override
        public void onNext(String path) {
            if (saved) {
                callback.onSaved(path);
            }
        }

        @Override
        public void onCompleted() {
            callback.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            callback.onError();
        }
    }
}
