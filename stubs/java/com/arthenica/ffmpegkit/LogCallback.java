/*
 * Stand-in for FFmpegKit's log callback (com.arthenica.ffmpegkit.LogCallback).
 */
package com.arthenica.ffmpegkit;

public interface LogCallback {

    void apply(Log log);
}
