package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartebex.app.AppTestCase;
import com.gartebex.app.common.activity.PasswordInputActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.fragment.OrderFragment;
import com.gartebex.app.gartebex_app.fragment.OrderListFragment;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

/** Orders on the backend stand-in, and the order tab, pay pad and dialogs as a user reaches them. */
public abstract class OrderTestCase extends AppTestCase {

    /** Logs in on the stand-in by plain HTTP; the access token. */
    protected static String token(String username, String password) {
        return call("common/user/login", null, "username", username, "password", password)
                .getAsJsonObject("data").getAsJsonObject("token").get("token").getAsString();
    }

    /** Places an order for one of each of the shop's goods by the stand-in's submit path; its id. */
    protected static int placeOrder(String username, String password, int shopId, int... goodsIds) {
        String[] form = new String[2 + goodsIds.length * 6];
        form[0] = "shop_id";
        form[1] = String.valueOf(shopId);
        for (int k = 0; k < goodsIds.length; k++) {
            String[] item = {"goods_ids[]", String.valueOf(goodsIds[k]), "goods_types[]", "g", "goods_counts[]", "1"};
            System.arraycopy(item, 0, form, 2 + k * 6, 6);
        }
        JsonObject reply = call("app/order_rt/add", token(username, password), form);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return Integer.parseInt(reply.get("msg").getAsString());
    }

    /** The order's status on the stand-in. */
    protected static int orderStatus(String username, String password, int orderId) {
        return call("app/order_rt/status", token(username, password), "id", String.valueOf(orderId))
                .get("data").getAsInt();
    }

    /** Taps the order tab of the main screen; its fragment. */
    protected static OrderFragment openOrderTab(MainActivity main) {
        main.setCurrentItem(2);
        idle();
        return (OrderFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ORDER);
    }

    /** Taps a status tab of the order tab; the rows of its page. */
    protected static RecyclerView openStatusTab(OrderFragment orders, int tab) {
        ((ViewGroup) orders.getView().findViewById(R.id.tab_segment)).getChildAt(tab).performClick();
        idle();
        return rows(currentPage(orders));
    }

    /** The list page of the order tab that the user sees. */
    protected static OrderListFragment currentPage(OrderFragment orders) {
        int index = ((ViewPager) orders.getView().findViewById(R.id.view_pager)).getCurrentItem();
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("index") == index) return (OrderListFragment) f;
        }
        throw new AssertionError("no page " + index);
    }

    protected static RecyclerView rows(OrderListFragment page) {
        return page.getView().findViewById(R.id.data_list);
    }

    /** The option button of a row with the given text. */
    protected static View button(RecyclerView list, int row, String text) {
        View button = find(list.getChildAt(row).findViewById(R.id.order_options), text);
        assertNotNull("no " + text + " in " + texts(list.getChildAt(row)), button);
        return button;
    }

    /** Types digits on the pay password pad. */
    protected static void type(PasswordInputActivity pad, String digits) {
        View keyboard = pad.findViewById(com.gartebex.app.common.R.id.keyboard);
        for (char c : digits.toCharArray()) {
            find(keyboard, String.valueOf(c)).performClick();
        }
    }

    /** The first view under v whose text is the given one, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View found = find(((ViewGroup) v).getChildAt(k), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Hands the result that a finished screen set back to the screen that started it. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** The texts of the dialog shown last, or an empty text when none is showing. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView()).toString();
    }

    /** Taps the button with the given text in the dialog shown last. */
    protected static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + dialogText(), button);
        button.performClick();
        idle();
    }

    /** Lets the given time pass on the main looper while requests answer. */
    protected static void pass(Duration time) throws InterruptedException {
        for (long s = 0; s < time.getSeconds(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            idle();
        }
    }

    /** The screen the activity started last, which must be of the given class; its intent. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
