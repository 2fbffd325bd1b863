/*
 * Stand-in for FFmpegKit's return code (com.arthenica.ffmpegkit.ReturnCode): 0 success, 255 cancelled,
 * anything else an error.
 */
package com.arthenica.ffmpegkit;

public class ReturnCode {

    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public boolean isValueSuccess() {
        return value == SUCCESS;
    }

    public boolean isValueError() {
        return value != SUCCESS && value != CANCEL;
    }
}
