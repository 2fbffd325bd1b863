/*
 * Stand-in for JsBridge's web view (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView that carries
 * calls between its page's JavaScript and the app's handlers, both ways.
 *
 * The protocol: each message is one JSON object.
 *   page -> app: the page calls window.WebViewJavascriptBridgeNative.send(json) (a JavaScript interface).
 *     {"handlerName": n, "data": d, "callbackId": c}  calls the handler registered under n (the default
 *                                                   handler when n is missing or not registered) with d;
 *                                                   its answer goes back as {"responseId": c, "responseData": a}
 *     {"responseId": c, "responseData": a}          answers the app's own callHandler call c
 *   app -> page: WebViewJavascriptBridge._handleMessageFromNative(json), with the same two shapes.
 * The page side is the script BRIDGE_SCRIPT, put into each page when it has loaded: it defines
 * window.WebViewJavascriptBridge (init, registerHandler, callHandler, send) and then fires the document
 * event "WebViewJavascriptBridgeReady". Calls the app makes before the first page has loaded wait for it.
 * Handlers run on the main thread; they may answer from any thread.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** The name under which the page reaches the app. */
    public static final String JAVASCRIPT_INTERFACE = "WebViewJavascriptBridgeNative";

    /** The page side of the bridge. */
    public static final String BRIDGE_SCRIPT = "(function() {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var handlers = {}, callbacks = {}, defaultHandler = null, uniqueId = 1;\n"
            + "  function post(message) { window." + JAVASCRIPT_INTERFACE + ".send(JSON.stringify(message)); }\n"
            + "  function call(handlerName, data, callback) {\n"
            + "    var message = { data: data };\n"
            + "    if (handlerName) { message.handlerName = handlerName; }\n"
            + "    if (callback) {\n"
            + "      var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();\n"
            + "      callbacks[callbackId] = callback;\n"
            + "      message.callbackId = callbackId;\n"
            + "    }\n"
            + "    post(message);\n"
            + "  }\n"
            + "  function receive(json) {\n"
            + "    var message = typeof json === 'string' ? JSON.parse(json) : json;\n"
            + "    if (message.responseId) {\n"
            + "      var callback = callbacks[message.responseId];\n"
            + "      delete callbacks[message.responseId];\n"
            + "      if (callback) { callback(message.responseData); }\n"
            + "      return;\n"
            + "    }\n"
            + "    var respond = function(responseData) {\n"
            + "      if (message.callbackId) { post({ responseId: message.callbackId, responseData: responseData }); }\n"
            + "    };\n"
            + "    var handler = (message.handlerName && handlers[message.handlerName]) || defaultHandler;\n"
            + "    if (handler) { handler(message.data, respond); }\n"
            + "  }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    init: function(handler) { defaultHandler = handler; },\n"
            + "    registerHandler: function(name, handler) { handlers[name] = handler; },\n"
            + "    callHandler: call,\n"
            + "    send: function(data, callback) { call(null, data, callback); },\n"
            + "    _handleMessageFromNative: receive\n"
            + "  };\n"
            + "  var event = document.createEvent('Events');\n"
            + "  event.initEvent('WebViewJavascriptBridgeReady');\n"
            + "  event.bridge = window.WebViewJavascriptBridge;\n"
            + "  document.dispatchEvent(event);\n"
            + "})();";

    private static final String TAG = "BridgeWebView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages for the page that wait for its first load; null once it has loaded. */
    private List<String> waitingMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageEndpoint(), JAVASCRIPT_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler registered under handlerName with data; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sendToPage(message.toString());
    }

    /** Called by BridgeWebViewClient when a page has loaded. */
    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        List<String> waiting = waitingMessages;
        waitingMessages = null;
        if (waiting != null) {
            for (String message : waiting) {
                sendToPage(message);
            }
        }
    }

    private void sendToPage(final String json) {
        mainHandler.post(() -> {
            if (waitingMessages != null) {
                waitingMessages.add(json);
                return;
            }
            String argument = JSONObject.quote(json).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + argument + ");", null);
        });
    }

    private void receiveFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "not a bridge message: " + json, e);
            return;
        }
        if (message.has("responseId")) {
            CallBackFunction callBack = responseCallbacks.remove(message.optString("responseId"));
            if (callBack != null) {
                callBack.onCallBack(stringValue(message, "responseData"));
            }
            return;
        }
        final String callbackId = message.has("callbackId") ? message.optString("callbackId") : null;
        CallBackFunction answer = data -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            sendToPage(response.toString());
        };
        String handlerName = stringValue(message, "handlerName");
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(stringValue(message, "data"), answer);
        }
    }

    /** A member as text (an object or array as its JSON), or null where it is missing or null. */
    private static String stringValue(JSONObject message, String name) {
        return message.isNull(name) ? null : message.optString(name);
    }

    /** What the page calls; it runs on the web view's script thread, so the work moves to the main thread. */
    public final class PageEndpoint {

        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(() -> receiveFromPage(json));
        }
    }
}
