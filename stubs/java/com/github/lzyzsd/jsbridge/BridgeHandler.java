/*
 * Stand-in for JsBridge's handler (com.github.lzyzsd.jsbridge.BridgeHandler): answers a call from a web
 * page, through the function given, with the page's data.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
