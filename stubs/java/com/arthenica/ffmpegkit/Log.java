/*
 * Stand-in for FFmpegKit's log line (com.arthenica.ffmpegkit.Log).
 */
package com.arthenica.ffmpegkit;

public class Log {

    private final String message;

    public Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
