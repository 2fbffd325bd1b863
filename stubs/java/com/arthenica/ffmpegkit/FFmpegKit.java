/*
 * Stand-in for FFmpegKit (com.arthenica.ffmpegkit.FFmpegKit). FFmpeg's native code is not here, so no
 * command is run and nothing is converted: each run ends, on a background thread as a real run does,
 * with an error return code saying so, and no log or progress.
 */
package com.arthenica.ffmpegkit;

public class FFmpegKit {

    /** The return code of a run that could not start. */
    public static final int NOT_AVAILABLE = 1;

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        final FFmpegSession session = new FFmpegSession(new ReturnCode(NOT_AVAILABLE), "",
                "FFmpeg is not available here; nothing was converted");
        if (completeCallback != null) {
            new Thread(() -> completeCallback.apply(session), "ffmpeg-kit").start();
        }
        return session;
    }
}
