package com.gartebex.app.common.tool;

import android.os.Handler;
import android.os.Looper;

import com.gartebex.app.common.constants.ConstantsCommon;
import com.gartebex.app.common.interceptor.LogInterceptor;
import com.gartebex.app.common.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Each call makes a new client, so interceptors added by a caller
 * never leak into other requests.
 */
public class RequestTool {

    /**
     * Java system property naming another server, e.g. -Dgartebex.base_url=http://127.0.0.1:8080/
     * It is read each time a Retrofit builder is made; when it is unset or empty
     * {@link ConstantsCommon#BASE_URL} is used.
     */
    public static final String BASE_URL_PROPERTY = "gartebex.base_url";

    /**
     * Service without the token. Used by public endpoints and by the token refresh itself.
     */
    public static <T> T create(Class<T> clazz) {
        OkHttpClient client = getOkHttpClientBuilder()
                .addInterceptor(new LogInterceptor())
                .build();
        return getRetrofitBuilder().client(client).build().create(clazz);
    }

    /**
     * With withToken a new {@link TokenInterceptor} is added, because that interceptor reads the
     * stored token only when it is built.
     */
    public static <T> T create(Class<T> clazz, boolean withToken) {
        if (!withToken) {
            return create(clazz);
        }
        OkHttpClient client = getOkHttpClientBuilder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new LogInterceptor())
                .build();
        return getRetrofitBuilder().client(client).build().create(clazz);
    }

    /**
     * A new builder with the timeouts only; callers add their own interceptors.
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
    }

    /**
     * A new builder holding the base URL, the Gson converter and the main thread for callbacks
     * (the screens update their views there); callers set the client.
     */
    public static Retrofit.Builder getRetrofitBuilder() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create());
    }

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().length() == 0) {
            return ConstantsCommon.BASE_URL;
        }
        url = url.trim();
        // Service paths are relative, so the base URL must end with a slash.
        return url.endsWith("/") ? url : url + "/";
    }
}
