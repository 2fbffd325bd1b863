/*
 * Stand-in for FFmpegKit's completion callback (com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback).
 */
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {

    void apply(FFmpegSession session);
}
