/*
 * Turns a list of upload items into an ordered list of server hash names on a background thread.
 * upload first adds up the sizes of all items. It then sends them one at a time with a blocking
 * call, so the next upload starts only after the previous one answers, and after each it posts a
 * progress update to the main thread. The finished list goes to the callback on the main thread,
 * and the one shared instance comes from getInstance.
 */
package com.velbemex.client.Utils;

import android.content.Context;

import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.FileUploadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kt.api.KtFileAPI;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads files (an item's bytes, or else the file at its path) to the server's file store one after
 * another and hands back their hash names in the same order ("" for a file that failed).
 */
public class OssUploadManager {

    public interface ProgressListener {
        /** size: the bytes sent so far and in all, as text; progress: their ratio, 0 to 1. */
        void onProgress(String size, float progress);
    }

    public interface UploadCallback {
        void onComplete(List<String> hashNames);
    }

    private static OssUploadManager instance;

    /**
     * Creates the shared instance on first use; context is not used.
     */
    public static synchronized OssUploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new OssUploadManager();
        }
        return instance;
    }

    public void upload(final List<FileUploadItem> items, final ProgressListener progressListener,
                       final UploadCallback callback) {
        // Runs on an io thread. If anything outside the per-item try throws, such as creating the
        // service, the callback gets an empty list instead of one entry per item.
        Observable.fromCallable(() -> {
            KtFileAPI api = ApiClient.createService(KtFileAPI.class);
            // The total drives the progress ratio. An item's bytes win over its path, and an item
            // with neither counts as 0.
            long total = 0;
            for (FileUploadItem item : items) {
                total += item.getFileBytes() != null ? item.getFileBytes().length
                        : item.getPath() == null ? 0 : new File(item.getPath()).length();
            }
            long sent = 0;
            List<String> hashNames = new ArrayList<>();
            for (FileUploadItem item : items) {
                // Makes the same choice as the size pass: the bytes if present, else the file at
                // path. An item with neither sends an empty body.
                byte[] bytes = item.getFileBytes() == null ? new byte[0] : item.getFileBytes();
                File file = item.getFileBytes() == null && item.getPath() != null ? new File(item.getPath()) : null;
                String hashName = "";
                try {
                    MediaType type = MediaType.parse(item.getContentType() == null
                            ? "application/octet-stream" : item.getContentType());
                    RequestBody body = file == null ? RequestBody.create(type, bytes) : RequestBody.create(type, file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", "file", body);
                    hashName = api.uploadFile(part, item.getWidth(), item.getHeight()).toBlocking().first();
                } catch (RuntimeException e) {
                    android.util.Log.w("OssUploadManager", "upload failed", e);
                }
                hashNames.add(hashName == null ? "" : hashName);
                // Counted even when the upload failed, so the progress still reaches 1. For
                // example, items of 3 MB and 1 MB give 0.75 after the first; a total of 0 is
                // reported as 1 to avoid 0/0.
                sent += file == null ? bytes.length : file.length();
                if (progressListener != null) {
                    final String size = AppUtils.formatFileSize(sent) + "/" + AppUtils.formatFileSize(total);
                    final float progress = total == 0 ? 1f : sent / (float) total;
                    new android.os.Handler(android.os.Looper.getMainLooper())
                            .post(() -> progressListener.onProgress(size, progress));
                }
            }
            return hashNames;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onComplete, e -> callback.onComplete(new ArrayList<>()));
    }
}
