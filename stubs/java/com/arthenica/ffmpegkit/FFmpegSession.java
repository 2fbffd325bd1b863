/*
 * Stand-in for FFmpegKit's session (com.arthenica.ffmpegkit.FFmpegSession): one run of a command: its
 * return code, its output and, when it failed, why.
 */
package com.arthenica.ffmpegkit;

public class FFmpegSession {

    private final ReturnCode returnCode;
    private final String output;
    private final String failStackTrace;

    FFmpegSession(ReturnCode returnCode, String output, String failStackTrace) {
        this.returnCode = returnCode;
        this.output = output;
        this.failStackTrace = failStackTrace;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }
}
