/*
 * Stand-in for JsBridge's answer callback (com.github.lzyzsd.jsbridge.CallBackFunction): takes the
 * answer to one bridge call.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
