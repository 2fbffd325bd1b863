/*
 * Stand-in for JsBridge's default handler (com.github.lzyzsd.jsbridge.DefaultHandler): takes the page's
 * calls that name no registered handler, and answers each with an empty string so that the page's
 * callback is not left waiting.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
