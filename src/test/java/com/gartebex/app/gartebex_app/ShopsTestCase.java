package com.gartebex.app.gartebex_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.AppTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.fragment.HomeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Helpers for the home, shop list, coupon and map screens. */
public abstract class ShopsTestCase extends AppTestCase {

    /** Restarts the backend on the seed with extra tea houses east of the seed shops, farther than them. */
    protected void seedExtraShops(int count) {
        reseed(seed -> {
            JsonArray shops = seed.getAsJsonArray("shops");
            for (int i = 1; i <= count; i++) {
                JsonObject shop = shops.get(0).getAsJsonObject().deepCopy();
                shop.addProperty("id", 100 + i);
                shop.addProperty("name", "远郊茶馆" + i);
                shop.addProperty("longitude", LONGITUDE + 0.05 + i * 0.01);
                shops.add(shop);
            }
        });
    }

    protected static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME);
    }

    /** Lets delayed work (closing refresh headers, tips, animations) run. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The shop names a shop list shows, in order. */
    protected static List<String> shopNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.shop_name)).getText().toString());
        }
        return names;
    }

    /** The row of a list at an adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of each row of a list, in order. */
    protected static List<String> rowTexts(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** A finger dragged vertically over the view by dy pixels (positive: down, to refresh). */
    protected static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** GETs a path of the backend as the user logged in on the device; the answer's body. */
    protected static JsonObject backendGet(String path) throws Exception {
        return backendCall(path, null);
    }

    /** POSTs the form (or GETs without one) to a path of the backend as the user logged in on the device. */
    protected static JsonObject backendCall(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        com.gartebex.app.common.entity.Token token = storedToken();
        if (token != null) {
            c.setRequestProperty("Authorization", token.getToken());
        }
        if (form != null) {
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.Reader in = new java.io.InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** The login token stored on the device, or null when signed out. */
    protected static com.gartebex.app.common.entity.Token storedToken() {
        return com.gartebex.app.common.other.MyApplication.getInstances().getDaoSession().getTokenDao().queryBuilder().unique();
    }

    /** Clicks the view showing the text (or its nearest clickable parent) under the root; fails when none. */
    protected static void clickText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text in the newest window that shows it (a popup, a dialog, a screen). */
    protected static void clickInWindows(String text) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            if (root != null && findText(root, text) != null) {
                clickText(root, text);
                return;
            }
        }
        throw new AssertionError("no window shows " + text);
    }

    /** Clicks the text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The dialog of the class shown last, or null. */
    protected static <T extends Dialog> T shownDialog(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i))) {
                return cls.cast(shown.get(i));
            }
        }
        return null;
    }

    /** The words of the dialog shown last (tips, popups). */
    protected static List<String> latestDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }
}
