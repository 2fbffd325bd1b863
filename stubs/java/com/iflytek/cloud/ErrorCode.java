/*
 * Stand-in for iFlytek speech's error codes (com.iflytek.cloud.ErrorCode): the ones the app and the
 * stand-in recognizer use.
 */
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;

    /** Recognition heard nothing it could turn into text. */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
