package com.velbemex.client.ui.activity.mall;

import android.content.Context;

import com.blankj.utilcode.utils.j_2;
import com.blankj.utilcode.utils.p;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.ui.activity.BaseActivity;
import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.i_2;
import com.liulishuo.filedownloader.q;

import java.io.File;

import k.e_2;

import rx.schedulers.Schedulers;

/**
 * 附件下载处理
 */
public class AttachmentDownloader {

    static class SimpleDownloadListener extends i_2 {
        protected void a(a_2 task, Throwable e) {
            throw new AbstractMethodError();
        }

        @Override
        protected void b(a_2 task, int soFar, int total) {
        }


        @Override
        protected void a(a_2 task, int soFar, int total) {
        }


        protected void b(a_2 task) {
            throw new AbstractMethodError();
        }

        protected void c(a_2 task, int soFar, int total) {
            throw new AbstractMethodError();
        }


        @Override
        protected void d(a_2 task) {
        }
    }

    public interface AttachmentCallback {

        void onCompleted2(a_2 task);

        void onError2();

        void onPaused(a_2 task);

        void onStart();

        void onFinish();

        void onProgress(int progress);
    }

    static void notifyFinished(AttachmentCallback callback) {
        if (callback != null) {
            callback.onStart();
            callback.onFinish();
        }
    }

    public static void download(Context context, AttachmentCallback callback,
                                long id, String path, boolean removeLargeFile, String prefix) {
        download(context, callback, null, id, path, removeLargeFile, prefix);
    }

    public static void download(Context context, AttachmentCallback callback, BaseActivity ui,
                                final long id, String path, boolean removeLargeFile, String prefix) {

        if (id < 0) {
            return;
        }
        final String localPath =
                getAttachmentPath(context, id) + (p.a(prefix) ? "" : prefix);


        e_2.a(localPath)
                .b(Schedulers.io())
                .a(new DownloadStartCallback(path, localPath, callback, removeLargeFile));

    }

    private static String getAttachmentPath(Context context, long id) {
        String folderPath = context.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "appsite" + File.separator + "attachment"
                + File.separator + "attachment_" + id;
        j_2.c(folderPath);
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
                    j_2.c(path);

                }
            }

            @Override
            protected void c(a_2 task, int soFar, int total) {
                int limitSize = 50;
                if (total / 1024 / 1024 > limitSize) {
                    if (sizeLimit) { //看是否需要保护
                        notifyFinished(callback);
                        task.pause();

                        final String p = localPath;
                        e_2.a(p)

                                .b(Schedulers.io())
                                .a(new FileDeleteCallback());
                        return;
                    }
                }
                if (callback != null) {
                    callback.onProgress((int) (soFar * 100L / total));
                }
            }

            @Override
            protected void a(a_2 task, Throwable e) {
                if (callback != null) {
                    callback.onError2();
                }
            }

            @Override
            protected void b(a_2 task) {
                if (callback != null) {
                    callback.onCompleted2(task);
                }
            }

            @Override
            protected void c(a_2 task) {
                if (callback != null) {
                    callback.onPaused(task);
                }
            }
        }

        @Override
        public void onSuccess(String s) {
            final String p = s;
            j_2.c(p);
            q.e()
                    .a(AppUtils.getImageHost() + "/" + relativePath)
                    .b(localPath).a(new DownloadListener())
                    .start();
        }
    }

}
