/*
 * Tests how network calls deal with an expired login token. The tests expire all tokens on the
 * backend and then let the app make a call: if the stored refresh token is still valid, the app
 * renews the token, saves it and completes the call; if not, it clears the user and the token
 * table and opens the login screen with a time-out flag. Both tests read the token rows through
 * greenDAO and use the first one.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartebex.app.common.entity.Token;
import com.gartebex.app.common.greendao.TokenDao;
import com.gartebex.app.common.interceptor.TokenInterceptor;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.gartebex_app.OrderTestCase;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.fragment.OrderFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TokenTest extends OrderTestCase {

    /**
     * The greenDAO table where the app keeps the tokens of the logged-in user.
     */
    private static TokenDao tokens() {
        return MyApplication.getInstances().getDaoSession().getTokenDao();
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallGoesThrough() {
        // The placed order gives the order list exactly one row to wait for.
        placeOrder("lily", "lily12345", 1, 1);
        login("lily", "lily12345");
        MainActivity main = startMain();
        String old = tokens().loadAll().get(0).getToken();

        backend.expireTokens();
        // Opening the order tab makes an authenticated call with the expired token; the list
        // reaching one row shows the call went through after the refresh.
        RecyclerView list = rows(currentPage(openOrderTab(main)));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        String renewed = tokens().loadAll().get(0).getToken();
        assertNotEquals(old, renewed);
        // The backend takes the renewed token directly, answering with code 200.
        assertEquals(200, call("app/order_rt/index", renewed).get("code").getAsInt());
    }

    @Test
    public void aFailedRefreshLogsOutAndOpensLogin() {
        placeOrder("lily", "lily12345", 1, 1);
        login("lily", "lily12345");
        // The token ran out while the app was closed, and the server no longer knows its refresh token.
        Token token = tokens().loadAll().get(0);
        token.setRefreshToken("rf-unknown");
        tokens().update(token);
        backend.expireTokens();

        MainActivity main = startMain();
        // The failed refresh clears the user; idle then lets the remaining queued work run, such
        // as starting the login screen.
        waitUntil(() -> MyApplication.getInstances().getUser() == null);
        idle();

        assertTrue(tokens().loadAll().isEmpty());
        Intent login = started(main, LoginActivity.class);
        // The flag is what makes the login screen show the expiry toast when it starts.
        assertTrue(login.getBooleanExtra(TokenInterceptor.TOKEN_TIME_OUT, false));
        start(LoginActivity.class, login);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        OrderFragment orders = openOrderTab(main);
        // With no user, the order page stays empty and shows its empty view.
        assertEquals(0, rows(currentPage(orders)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, currentPage(orders).getView().findViewById(R.id.empty_view).getVisibility());
    }
}
