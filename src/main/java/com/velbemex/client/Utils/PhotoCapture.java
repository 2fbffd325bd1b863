/*
 * startCapture picks a name and a destination for the new photo, records them in the public
 * fields, and launches the camera app with that destination as its output. Which of imageUri and
 * imagePath is set depends on usesScopedStorage, and each call replaces what the previous call
 * stored. setCaptureStrategy must come before startCapture to take effect. With no strategy, the
 * app's own folder and the package's ".fileprovider" authority are used.
 */
package com.velbemex.client.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.velbemex.client.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app into a new picture: from Android 10 on an entry of the shared
 * album (usesScopedStorage, imageUri), before that a file (imagePath) shared through the strategy's
 * file provider. The public strategy keeps the picture in the album's folder, the other in the app's
 * own pictures folder.
 */
public class PhotoCapture {

    private final Activity activity;
    private CaptureStrategy captureStrategy;

    public Uri imageUri;
    public String imagePath;
    public boolean usesScopedStorage;

    public PhotoCapture(Activity activity) {
        this.activity = activity;
    }

    public void setCaptureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
    }

    /**
     * activity supplies the package manager, storage and file provider, while from receives the
     * result under requestCode. If no camera app exists or no destination can be made, a toast is
     * shown and nothing is launched.
     */
    public void startCapture(Activity from, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.safeToast("没有可用的相机");
            return;
        }
        // The timestamp runs only to the second, so two captures in the same second get the same
        // name.
        String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        usesScopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (usesScopedStorage) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // From Android 10 on, the strategy is ignored and the entry goes in the album's
            // Pictures root.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imagePath = null;
        } else {
            boolean isPublic = captureStrategy != null && captureStrategy.isPublic;
            File folder = isPublic ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // getExternalFilesDir may return null when shared storage is unavailable.
            if (folder == null || (!folder.exists() && !folder.mkdirs())) {
                ToastUtil.safeToast("无法保存照片");
                return;
            }
            File file = new File(folder, fileName);
            imagePath = file.getAbsolutePath();
            String authority = captureStrategy != null ? captureStrategy.authority : activity.getPackageName() + ".fileprovider";
            imageUri = FileProvider.getUriForFile(activity, authority, file);
        }
        if (imageUri == null) {
            ToastUtil.safeToast("无法保存照片");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Lets the camera app write the photo through the Uri it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        from.startActivityForResult(intent, requestCode);
    }
}
