/*
 * Downloads a URL through the DownLoadUtil service on the RxJava io scheduler and reads the body
 * to its end, discarding every byte. This code stores nothing. The returned Subscription lets a
 * caller cancel the request.
 */
package shortvideo;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.api.ApiClient;

import app.draft2.CrashReporter;

import java.io.InputStream;

import rx.Subscription;

import okhttp3.ResponseBody;

import rx.schedulers.Schedulers;

import shortvideo.api.DownLoadUtil;

public class VideoDownloader {
    /**
     * Created once when the class loads and shared by all calls.
     */
    private static final DownLoadUtil downloadApi = ApiClient.createService(DownLoadUtil.class);

    public static Subscription downloadVideo(String url) {
        int BUFFER_SIZE = 8 * 1024;
        return downloadApi.downloadFile(url).subscribeOn(Schedulers.io()).subscribe(new ErrorHandlingSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                InputStream is = body.byteStream();
                byte[] buf = new byte[BUFFER_SIZE];
                // Read the whole body and discard the bytes
                try {
                    // Read errors go to CrashReporter instead of the subscriber.
                    while (is.read(buf) != -1) {
                    }
                } catch (Throwable e) {
                    CrashReporter.INSTANCE.report(e);
                }
                // Runs after the read loop whether it finished or failed.
                body.close();
            }
        });
    }
}
