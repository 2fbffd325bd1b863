package com.velbemex.client.Utils;

import app.longimage.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each HTTP exchange through the app Logger. NONE logs nothing, BASIC the request line and the
 * response code and time, HEADERS adds the headers, BODY adds up to 64 KB of the response body.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Logger.log("--> " + request.method() + " " + request.url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            Logger.log(request.headers().toString());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Logger.log("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level.compareTo(Level.HEADERS) >= 0) {
            Logger.log(response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null) {
            Logger.log(response.peekBody(64 * 1024).string());
        }
        return response;
    }
}
