/*
 * Runs an FFmpegKit command asynchronously and forwards its outcome to an FfmpegCallback. Success
 * and failure are posted to the given Activity's UI thread, carrying the session output or the
 * failure stack trace. Progress is called directly from the statistics callback.
 */
package media.ffmpeg;

import android.app.Activity;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

public class FfmpegRunner {

    public void execute(Activity activity, String command,
                        FfmpegCallback callback) {
        FFmpegKit.executeAsync(command, session -> {
            ReturnCode returnCode = session.getReturnCode();

            // If neither returnCode.isValueSuccess() nor returnCode.isValueError() holds, neither onSuccess nor onFailure
            // is called.
            if (returnCode.isValueSuccess()) {
                activity.runOnUiThread(() -> callback.onSuccess("文件位置为" + session.getOutput()));
            } else if (returnCode.isValueError()) {
                activity.runOnUiThread(() -> callback.onFailure("执行失败，%s " + session.getFailStackTrace()));
            }
        }, log -> {

        }, statistics -> {
            if (statistics == null) {
                return;
            }
            // Only positive times are reported, so zero or negative statistics produce no progress
            // call.
            if (statistics.getTime() > 0) {
                callback.onProgress(statistics.getTime());
            }
        });
    }

}
