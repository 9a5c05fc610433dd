package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartebex.app.AppTestCase;
import com.gartebex.app.common.custom.OnMultiClickListener;
import com.gartebex.app.common.custom.TimeDialog;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of the shop, cart and order jobs, taken as a user takes them from the home list, on a
 * phone-sized screen (the shop page's tabs get the height left under its header).
 */
@Config(qualifiers = "w360dp-h760dp")
abstract class ShopFlowTestCase extends AppTestCase {
    protected MainActivity main;
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Starts the app and opens the shop of that name from the home list, once its data and icon are in. */
    protected ShopActivity openShop(String name) {
        main = startMain();
        return openShop(main, name);
    }

    protected ShopActivity openShop(MainActivity main, String name) {
        RecyclerView shops = main.findViewById(R.id.shopNearbyListView);
        waitUntil(() -> shops.getAdapter().getItemCount() > 0);
        for (int i = 0; i < shops.getChildCount(); i++) {
            if (texts(shops.getChildAt(i)).contains(name)) {
                pause(1000 - (System.currentTimeMillis() - lastMultiClick())); // one guarded tap a second
                shops.getChildAt(i).performClick();
                ShopActivity shop = follow(main, ShopActivity.class);
                waitUntil(() -> shop.homeData != null && shop.shopIconBitmap != null);
                return shop;
            }
        }
        throw new AssertionError("no shop " + name + " in " + texts(shops));
    }

    /** Like next(), keeping hold of the screen so that close() can end it as the system does. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Ends a screen that has finished: the system pauses, stops and destroys it. */
    protected void close(Activity activity) {
        assertTrue(activity.isFinishing());
        controllers.remove(activity).pause().stop().destroy();
        idle();
    }

    /** When a view guarded by OnMultiClickListener (any of them: the time is shared) was last tapped. */
    private static long lastMultiClick() {
        try {
            Field lastClick = OnMultiClickListener.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            return lastClick.getLong(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void pause(long millis) {
        try {
            Thread.sleep(Math.max(0, millis));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The row at this position of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The first view under root whose text is exactly this. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void clickText(Dialog dialog, String text) {
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + texts(dialog.getWindow().getDecorView()), view);
        view.performClick();
        idle();
    }

    /** Waits for the time dialog, picks tomorrow's slots ("HH:mm") and confirms. */
    protected static void chooseTomorrow(String... slots) {
        Dialog dialog = timeDialog();
        tapTomorrow(dialog, slots);
        dialog.findViewById(com.gartebex.app.common.R.id.button_confirm).performClick();
        idle();
    }

    protected static Dialog timeDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimeDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps tomorrow's slots ("HH:mm") in the time dialog. */
    protected static void tapTomorrow(Dialog dialog, String... slots) {
        tapDay(dialog, 1, slots);
    }

    /** Taps the slots ("HH:mm") of the day so many days from today (1 to 3) in the time dialog. */
    protected static void tapDay(Dialog dialog, int day, String... slots) {
        ViewGroup days = (ViewGroup) ((ViewGroup) dialog.findViewById(com.gartebex.app.common.R.id.tab_day)).getChildAt(0);
        days.getChildAt(day).performClick();
        idle();
        RecyclerView times = dialog.findViewById(com.gartebex.app.common.R.id.time_list);
        for (String slot : slots) {
            String[] hm = slot.split(":");
            row(times, Integer.parseInt(hm[0]) * 2 + (hm[1].equals("30") ? 1 : 0)).performClick();
            idle();
        }
    }

    /** Tomorrow at this time, as the app writes times ("yyyy-MM-dd HH:mm"). */
    protected static String tomorrow(String time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time;
    }

    /** What the backend answers to one of the app's own calls, made with the stored token. */
    protected static <T> T fetch(retrofit2.Call<com.gartebex.app.common.bean.Result<T>> call) {
        try {
            com.gartebex.app.common.bean.Result<T> result = call.execute().body();
            assertNotNull(result);
            return result.getData();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a seed table with this id. */
    protected static JsonObject row(JsonObject seed, String table, int id) {
        for (JsonElement e : seed.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        fail("no " + table + " " + id);
        return null;
    }

    protected static JsonArray table(JsonObject seed, String name) {
        return seed.getAsJsonArray(name);
    }
}
