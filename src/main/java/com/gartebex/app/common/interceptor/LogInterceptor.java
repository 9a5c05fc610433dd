/*
 * Logs each request's method, URL, headers and small body to logcat. It then logs the response
 * status, the URL of the request that produced it, the elapsed time and up to MAX_BODY bytes of
 * the response body.
 */
package com.gartebex.app.common.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its response. The response body is only peeked, so callers still read
 * it in full.
 */
public class LogInterceptor implements Interceptor {
    /**
     * 64 * 1024 = 65536 bytes: the largest request body logged and the most response bytes peeked.
     */
    private static final long MAX_BODY = 64 * 1024;
    private final String TAG = this.getClass().getName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Log.d(TAG, request.headers().toString());
        RequestBody body = request.body();
        // One-shot and duplex bodies are skipped, because writing them into the buffer would use
        // them up before the request is sent.
        if (body != null && !body.isOneShot() && !body.isDuplex() && body.contentLength() <= MAX_BODY) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds to milliseconds, e.g. 250,000,000 ns becomes 250 ms.
        long millis = (System.nanoTime() - start) / 1000000;
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + millis + "ms)");
        if (response.body() != null) {
            Log.d(TAG, response.peekBody(MAX_BODY).string());
        }
        return response;
    }
}
