package com.gartebex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartebex.app.common.custom.OnMultiClickListener;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.stub.backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as Robolectric starts it from the manifest (MyApplication, then MainActivity),
 * against the backend stand-in on this machine, with the device at the seed data's point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.FixedGeocoder.class)
public abstract class AppTestCase {
    public static final double LATITUDE = 30.657;
    public static final double LONGITUDE = 104.066;
    protected static BackendServer backend;

    /** A fresh backend for each test, so no test sees another's data. */
    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start();
        System.setProperty("gartebex.base_url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Each test is a new start of the app, but static state lives on in Robolectric's sandbox:
     * FileProvider's roots (each test has its own storage folders) and the time of the last
     * multi-click guarded tap go back to what a new process has.
     */
    @Before
    public void freshProcessState() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field lastClick = OnMultiClickListener.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @Before
    public void placeDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /** Android's Geocoder on this machine: every point and every name is the seed point's street. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Collections.singletonList(address(latitude, longitude));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address address = address(LATITUDE + 0.01, LONGITUDE + 0.01);
            address.setFeatureName(name);
            return Collections.singletonList(address);
        }

        private static Address address(double latitude, double longitude) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("成都市");
            address.setSubLocality("青羊区");
            address.setThoroughfare("人民中路");
            address.setSubThoroughfare("1号");
            address.setAddressLine(0, "成都市青羊区人民中路1号");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return address;
        }
    }

    /** Starts the launcher as the system would. */
    protected MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Starts an activity with the given intent, as another screen would. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls))
                .setup().get();
        idle();
        return activity;
    }

    /**
     * The screen that the activity started last, created from its intent as the system would;
     * fails when the activity started another screen.
     */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return start(expected, intent);
    }

    /** Logs in as the seed data's user demo, who has no pay password yet. */
    protected User loginAsDemo() {
        return login("demo", "demo123");
    }

    /** Logs in through the login screen with the given account. */
    protected User login(String username, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(com.gartebex.app.gartebex_app.R.id.user_name)).setText(username);
        ((TextView) login.findViewById(com.gartebex.app.gartebex_app.R.id.user_password)).setText(password);
        login.findViewById(com.gartebex.app.gartebex_app.R.id.login_door).performClick();
        waitUntil(() -> MyApplication.getInstances().getUser() != null || login.isFinishing());
        return MyApplication.getInstances().getUser();
    }

    /** The last shown dialog, still showing, that has the text; waits for it to show. */
    protected static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A form request to the backend stand-in as another client would send it; the reply's JSON. */
    protected static JsonObject call(String path, String token, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int k = 0; k < form.length; k += 2) {
                body.append(k == 0 ? "" : "&").append(URLEncoder.encode(form[k], "UTF-8")).append('=')
                        .append(URLEncoder.encode(form[k + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) c.setRequestProperty("Authorization", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            }
            return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Restarts the backend stand-in from its seed with this change made to it. */
    protected static void reseed(Consumer<JsonObject> change) {
        try {
            File file = new File("stubs/backend-seed.json");
            JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            change.accept(seed);
            File changed = File.createTempFile("backend-seed", ".json");
            changed.deleteOnExit();
            Files.write(changed.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
            backend.stop();
            System.setProperty("gartebex.backend_seed", changed.getPath());
            try {
                backend = new BackendServer().start();
            } finally {
                System.clearProperty("gartebex.backend_seed");
            }
            System.setProperty("gartebex.base_url", backend.baseUrl());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** The texts of every TextView under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
