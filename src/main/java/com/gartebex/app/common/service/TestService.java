/*
 * Retrofit GET whose reply is parsed straight into User, with no Result wrapper.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.entity.User;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TestService {
    // 测试
    @GET("common/test/index")
    Call<User> test();

}
