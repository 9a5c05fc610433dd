package com.gartebex.app.common;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.gartebex.app.AppTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.fragment.MyselfFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Runs the app from the Mine tab, and reads the backend's view of a user through its login answer.
 */
public abstract class MineTestCase extends AppTestCase {

    /** Taps the Mine tab (the fourth) of the bottom bar and gives its fragment's view. */
    protected static ViewGroup openMine(MainActivity main) {
        ViewGroup bar = (ViewGroup) main.bottomNavigationBar.getChildAt(0);
        bar.getChildAt(3).performClick();
        idle();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("myself");
        return (ViewGroup) ((MyselfFragment) mine).getView();
    }

    /** The backend's login answer for the account: {token, user, user_profile}. */
    protected static JsonObject backendLogin(String username, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "common/user/login").openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password="
                        + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            }
            return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
