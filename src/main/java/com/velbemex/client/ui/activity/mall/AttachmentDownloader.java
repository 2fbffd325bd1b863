/*
 * Downloads an attachment into a per-id path under the app's external files directory and reports
 * its events through AttachmentCallback. download builds the local path, then on the IO scheduler
 * DownloadStartCallback deletes any old file there and starts a FileDownloader task for the image
 * host plus the relative path. DownloadListener maps the downloader's events onto the callback.
 * When size limiting is on, it pauses files over 50 MB, deletes the partial file and ends the
 * callback with notifyFinished.
 */
package com.velbemex.client.ui.activity.mall;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.ui.activity.BaseActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import rx.Observable;

import rx.schedulers.Schedulers;

/**
 * 附件下载处理
 */
public class AttachmentDownloader {

    /**
     * paused, pending and warn do nothing here, while error, completed and progress throw
     * AbstractMethodError, so a subclass must override those three.
     */
    static class SimpleDownloadListener extends FileDownloadListener {
        protected void error(BaseDownloadTask task, Throwable e) {
            throw new AbstractMethodError();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFar, int total) {
        }


        @Override
        protected void pending(BaseDownloadTask task, int soFar, int total) {
        }


        protected void completed(BaseDownloadTask task) {
            throw new AbstractMethodError();
        }

        protected void progress(BaseDownloadTask task, int soFar, int total) {
            throw new AbstractMethodError();
        }


        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }

    public interface AttachmentCallback {

        void onCompleted2(BaseDownloadTask task);

        void onError2();

        /**
         * DownloadListener calls this from the downloader's started event and passes it the task.
         */
        void onPaused(BaseDownloadTask task);

        void onStart();

        /** Told when the file is too large to download here; by default the same as onStart. */
        default void onWarnToPcDownload() {
            onStart();
        }

        void onFinish();

        void onProgress(int progress);
    }

    /**
     * Ends a size-limited download by firing onWarnToPcDownload, which falls back to onStart
     * unless overridden, and then onFinish. A null callback is ignored.
     */
    static void notifyFinished(AttachmentCallback callback) {
        if (callback != null) {
            callback.onWarnToPcDownload();
            callback.onFinish();
        }
    }

    public static void download(Context context, AttachmentCallback callback,
                                long id, String path, boolean removeLargeFile, String prefix) {
        // Passes null for the activity argument.
        download(context, callback, null, id, path, removeLargeFile, prefix);
    }

    public static void download(Context context, AttachmentCallback callback, BaseActivity ui,
                                final long id, String path, boolean removeLargeFile, String prefix) {

        // A negative id starts nothing and calls no callback.
        if (id < 0) {
            return;
        }
        // The prefix is appended directly to the folder name, so id 42 with ".pdf" gives
        // ".../attachment/attachment_42.pdf".
        final String localPath =
                getAttachmentPath(context, id) + (StringUtils.isEmpty(prefix) ? "" : prefix);


        Observable.just(localPath)
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadStartCallback(path, localPath, callback, removeLargeFile));

    }

    private static String getAttachmentPath(Context context, long id) {
        String folderPath = context.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "appsite" + File.separator + "attachment"
                + File.separator + "attachment_" + id;
        // Deletes whatever already sits at the unprefixed path before returning it.
        FileUtils.delete(folderPath);
        return folderPath;
    }

    static class DownloadStartCallback extends ErrorHandlingSubscriber<String> {
        final String relativePath;
        final String localPath;
        final boolean sizeLimit;
        final AttachmentCallback callback;

        DownloadStartCallback(String relativePath, String localPath, AttachmentCallback callback,
                              boolean sizeLimit) {
            this.relativePath = relativePath;
            this.localPath = localPath;
            this.callback = callback;
            this.sizeLimit = sizeLimit;
        }

        class DownloadListener extends SimpleDownloadListener {

            class FileDeleteCallback extends ErrorHandlingSubscriber<String> {
                @Override
                public void onSuccess(String path) {
                    FileUtils.delete(path);

                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFar, int total) {
                int limitSize = 50;
                // This uses integer division in MiB, so total must reach 51 MiB to trip the limit.
                // Exactly 52,428,800 bytes gives 50 and passes.
                if (total / 1024 / 1024 > limitSize) {
                    if (sizeLimit) { //看是否需要保护
                        notifyFinished(callback);
                        // The task is paused and the partial file at localPath is deleted on the
                        // IO scheduler. The return skips the progress report.
                        task.pause();

                        final String p = localPath;
                        Observable.just(p)

                                .subscribeOn(Schedulers.io())
                                .subscribe(new FileDeleteCallback());
                        return;
                    }
                }
                if (callback != null) {
                    // The 100L makes the multiply long, so a large soFar does not overflow int.
                    // For example, 5,242,880 of 20,971,520 bytes reports 25.
                    callback.onProgress((int) (soFar * 100L / total));
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (callback != null) {
                    callback.onError2();
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (callback != null) {
                    callback.onCompleted2(task);
                }
            }

            @Override
            protected void started(BaseDownloadTask task) {
                if (callback != null) {
                    callback.onPaused(task);
                }
            }
        }

        @Override
        public void onSuccess(String s) {
            final String p = s;
            // Clears any stale file at the prefixed path before the new task writes there.
            FileUtils.delete(p);
            // The URL is the image host, a slash and relativePath. The downloader writes to
            // localPath and reports through a new DownloadListener.
            FileDownloader.getImpl()
                    .create(AppUtils.getImageHost() + "/" + relativePath)
                    .setPath(localPath).setListener(new DownloadListener())
                    .start();
        }
    }

}
