package com.gartebex.app.gartebex_app;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartebex.app.AppTestCase;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.other.MyPushService;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.bean.Order;
import com.gartebex.app.gartebex_app.fragment.OrderFragment;
import com.gartebex.app.gartebex_app.service.OrderRtService;
import com.umeng.message.UmengMessageService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Opens an order as the user does: the order tab of the launcher, then a tap on its card. */
public abstract class OrderDetailsTestCase extends AppTestCase {
    /** The launcher that openFirstOrder started. */
    protected MainActivity main;

    /** Logs in as demo, opens the order tab and taps the first card of "all orders". */
    protected OrderDetailsActivity openFirstOrder() {
        loginAsDemo();
        main = startMain();
        main.navItems[2].performClick();
        idle();
        RecyclerView list = orderList();
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        OrderDetailsActivity details = next(main, OrderDetailsActivity.class);
        waitUntil(() -> ((ViewGroup) details.findViewById(R.id.order_options)).getChildCount() > 0
                || ((TextView) details.findViewById(R.id.order_number)).length() > 0);
        // The chat and map doors hand on the shop icon, which is there once its image has loaded.
        ImageView icon = details.findViewById(R.id.shop_icon);
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
        return details;
    }

    /** The "all orders" list of the order tab. */
    protected RecyclerView orderList() {
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ORDER);
        return orders.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.data_list);
    }

    /** The order as the backend stand-in now has it, asked with the logged-in user's token. */
    protected static Result<Order> backendOrder(int id) throws Exception {
        return RequestTool.create(OrderRtService.class, true).getById(id).execute().body();
    }

    /** Books a room of shop 1 for demo (already logged in) from start to end ("yyyy-MM-dd HH:mm"); the new order id. */
    protected static int bookRoom(int roomId, String start, String end) throws Exception {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("shop_id", "1"));
        parts.add(MultipartBody.Part.createFormData("goods_ids[]", String.valueOf(roomId)));
        parts.add(MultipartBody.Part.createFormData("goods_types[]", "r"));
        parts.add(MultipartBody.Part.createFormData("goods_counts[]", "1"));
        parts.add(MultipartBody.Part.createFormData("start_time", start));
        parts.add(MultipartBody.Part.createFormData("end_time", end));
        Result<?> result = RequestTool.create(OrderRtService.class, true).add(parts).execute().body();
        return Integer.parseInt(result.getMsg());
    }

    /**
     * A push as the push service hands it to the app: an Intent to MyPushService with the message
     * JSON under "body", whose custom part carries the action (the package's, e.g. NEW_MESSAGE) and its data.
     * The device plays the app's sounds.
     */
    protected static void push(String action, String data) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        JSONObject custom = new JSONObject().put("action", "com.gartebex.app.gartebex_app." + action).put("data", data);
        JSONObject body = new JSONObject().put("body", new JSONObject().put("custom", custom.toString()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPushService.class)
                .putExtra(UmengMessageService.MESSAGE_BODY, body.toString());
        Robolectric.buildService(MyPushService.class, intent).create().startCommand(0, 1);
        idle();
    }

    /** Clicks the view under root whose text is exactly text. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
        idle();
    }

    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the dialog shown last, or an empty list when none is showing. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** Clicks text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Waits until the dialog shown last holds text. */
    protected static void waitForDialog(String text) {
        waitUntil(() -> dialogTexts().contains(text));
    }
}
