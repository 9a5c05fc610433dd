/*
 * OkHttp interceptor that adds the stored token as the Authorization header. When the server
 * answers with the token-timeout code, it asks the server for a new token using the stored refresh
 * token, saves it and retries the request once. If the refresh fails, it wipes the stored user
 * data, broadcasts a package-scoped LOGOUT action and opens the login screen in the current
 * activity's package. The token row is read once, when the interceptor is built, and that same
 * Token object is updated in place after a refresh.
 */
package com.gartebex.app.common.interceptor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.ResponseCode;
import com.gartebex.app.common.entity.Token;
import com.gartebex.app.common.greendao.TokenDao;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.tool.RequestTool;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

public class TokenInterceptor implements Interceptor {
    /**
     * Extra key, set to true on the login Intent, so the login screen can tell it was opened
     * because the session timed out.
     */
    public static final String TOKEN_TIME_OUT = "token_time_out";
    private final String TAG = this.getClass().getName();
    private TokenDao tokenDao = MyApplication.getInstances()
            .getDaoSession().getTokenDao();
    /**
     * Field initializers run in order, so tokenDao is already set here; while this stays null,
     * requests go out with no header and are never refreshed.
     */
    private Token token = this.getLocalToken();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        if(this.token == null){
            return chain.proceed(originRequest);
        }
        Request request = originRequest.newBuilder()
                .addHeader("Authorization", this.token.getToken())
                .method(originRequest.method(),originRequest.body())
                .build();
        Response  response = chain.proceed(request);
        // Only the timeout code starts a refresh; every other response, errors included, is
        // returned as is.
        if(response.code() == ResponseCode.TOKEN_TIMEOUT.getCode()) {
            Result<String> result = this.getNewToken();
            // A null result covers both an IOException and an empty body in getNewToken; only code
            // 200 with non-null data counts as a new token.
            if(result != null && result.getCode() == 200) {
                String str = result.getData();
                if (str != null){
                    // Updating both the shared object and its row means later requests, and later
                    // app starts, send the new token.
                    this.token.setToken(str);
                    this.tokenDao.update(this.token);
                    // header() replaces the old Authorization value instead of adding a second
                    // one.
                    request = request.newBuilder()
                            .header("Authorization", str)
                            .method(originRequest.method(),originRequest.body())
                            .build();
                    // The first response is closed before the retry so its connection is released;
                    // the retried response is returned even if it times out again.
                    response.close();
                    return chain.proceed(request);
                }
            }
            MyApplication app = MyApplication.getInstances();
            app.clearUserData();
            Activity activity = app.getCurrentActivity();
            String action = app.getPackageName()+".LOGOUT";
            app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
            // With no resumed activity, no login screen can be started, so the timeout response
            // goes back to the caller.
            if (activity == null) {
                return response;
            }
            try{
                String className = activity.getPackageName()+".activity.LoginActivity";
                Class clazz = Class.forName(className);
                activity.startActivity(new Intent(activity,clazz).putExtra(TOKEN_TIME_OUT,true));
            } catch(ClassNotFoundException e){
                Log.e(this.getClass().getName(), "找不到LoginActivity");
            }
        }
        return  response;
    }

    /**
     * Runs refreshToken synchronously on the interceptor's thread and returns null on IOException
     * or when Retrofit gives no body.
     */
    private Result<String> getNewToken(){
        Call<Result<String>> tokenCall = RequestTool.create(UserService.class)
                .refreshToken(this.token.getToken(),this.token.getRefreshToken());
        Result<String> result = null;
        try {
            result = tokenCall.execute().body();
        } catch (IOException e) {
            Log.e(this.TAG,e.getMessage());
        }
        return result;
    }

    /**
     * Returns the first token row, or null when the table is empty; any further rows are ignored.
     */
    private Token getLocalToken(){
        List<Token> list = this.tokenDao.queryBuilder().listLazy();
        if(list.size() >0){
            return list.get(0);
        }
        return null;
    }
}
