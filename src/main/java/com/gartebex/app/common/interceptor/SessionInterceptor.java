package com.gartebex.app.common.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session cookie a caller stored from an earlier response, so a verification code and
 * the request that uses it run in the same server session. One instance is shared by the clients
 * of a page.
 */
public class SessionInterceptor implements Interceptor {
    private volatile String lastSessionId;

    /**
     * The raw Set-Cookie value of the earlier response; null stops sending a cookie.
     */
    public void setLastSessionId(String lastSessionId) {
        this.lastSessionId = lastSessionId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String sessionId = this.lastSessionId;
        if (sessionId == null) {
            return chain.proceed(request);
        }
        // Only the name=value pair is sent back, without the cookie's attributes.
        int end = sessionId.indexOf(';');
        String cookie = end == -1 ? sessionId : sessionId.substring(0, end);
        return chain.proceed(request.newBuilder().header("Cookie", cookie.trim()).build());
    }
}
