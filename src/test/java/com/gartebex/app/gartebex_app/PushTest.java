/*
 * Feeds push messages to a logged-in app and checks their effects: posted notifications and the
 * screens their content intents open, order screens updated in place, stored chat messages with
 * the unread badge, a forced logout, and the vendor notification tap through MiPushActivity.
 * Notifications are read from Robolectric's NotificationManager shadow through the two helpers at
 * the end. onlyNotification also asserts that exactly one was posted.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.common.activity.ChatActivity;
import com.gartebex.app.common.entity.MessageEntity;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.util.DeviceUuidFactory;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.push.MiPushActivity;
import com.umeng.message.UmengMessageService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PushTest extends OrderDetailsTestCase {

    @Test
    public void orderStatusPushPostsANotificationThatOpensTheOrder() throws Exception {
        loginAsDemo();
        startMain();
        // The backend's order 1 is put into the same status 2 that the push announces, before the
        // push is sent.
        backend.setOrderStatus(1, 2);
        push("ORDER_STATUS", "{\"id\":1,\"status\":2}");

        Notification notice = onlyNotification();
        assertEquals("订单通知", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("商家已接单，等候您的大驾", notice.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent inside the notification's PendingIntent is started directly, as a tap
        // on the notification would start it.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        OrderDetailsActivity details = start(OrderDetailsActivity.class, open);
        waitUntil(() -> ((TextView) details.findViewById(R.id.order_number)).length() > 0);
        assertEquals("202403101400001", texts(details.findViewById(R.id.order_number)).get(0));

        // a push of another order leaves it as it is
        java.util.List<String> options = texts(details.findViewById(R.id.order_options));
        push("ORDER_STATUS", "{\"id\":2,\"status\":5}");
        assertEquals(options, texts(details.findViewById(R.id.order_options)));
        // with that order on screen, a later push changes it there and posts nothing
        push("ORDER_STATUS", "{\"id\":1,\"status\":3}");
        // The count of two comes from the first push for order 1 and the push for order 2, which
        // is not on screen; the third push adds none.
        assertEquals(2, notifications().size());
        assertEquals(java.util.Collections.singletonList("呼叫服务"), texts(details.findViewById(R.id.order_options)));
    }

    @Test
    public void newMessagePushStoresTheMessageNotifiesAndRaisesTheBadge() throws Exception {
        loginAsDemo();
        MainActivity main = startMain();
        push("NEW_MESSAGE", "{\"s_id\":1,\"s_type\":\"shop\",\"r_id\":1,\"r_type\":\"user\","
                + "\"content\":\"包间已为您备好\",\"time\":\"2024-03-10 15:00:00\"}");

        List<MessageEntity> stored = MyApplication.getInstances().getDaoSession().getMessageEntityDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals("包间已为您备好", stored.get(0).getContent());
        // The message is stored with status 0, and the fourth tab later shows a badge of 1 for it.
        assertEquals(0, stored.get(0).getStatus());

        waitUntil(() -> notifications().size() == 1);
        Notification notice = onlyNotification();
        assertEquals("清茶小筑", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("包间已为您备好", notice.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra(ChatActivity.SENDER_ID, 0));
        assertEquals("shop", open.getStringExtra(ChatActivity.SENDER_TYPE));

        // navItems[3] is the fourth navigation item; idle runs pending main-looper work before the
        // badge is read.
        main.navItems[3].performClick();
        idle();
        TextView badge = main.findViewById(R.id.message_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void offLinePushFromAnotherDeviceLogsOutWithANotice() throws Exception {
        loginAsDemo();
        startMain();
        String thisDevice = new DeviceUuidFactory(RuntimeEnvironment.getApplication()).getDeviceUuid().toString();
        push("OFF_LINE", "{\"uuid\":\"" + thisDevice + "\"}");
        // A logout push carrying this device's own uuid is ignored; only a different uuid clears
        // the user.
        assertNotNull(MyApplication.getInstances().getUser());

        push("OFF_LINE", "{\"uuid\":\"another-device\"}");
        assertNull(MyApplication.getInstances().getUser());
        Dialog notice = dialogWith("下线提示");
        assertTrue(texts(notice.getWindow().getDecorView()).contains("您的账号在另一设备登录，您被迫下线"));
        notice.onBackPressed();
        // The notice survives a back press, so it cannot be dismissed that way.
        assertTrue(notice.isShowing());
    }

    @Test
    public void vendorNotificationTapHandsThePushOnAndOpensTheApp() throws Exception {
        loginAsDemo();
        // Status 7 is the one whose notification text is checked at the end.
        JSONObject custom = new JSONObject().put("action", "com.gartebex.app.gartebex_app.ORDER_STATUS")
                .put("data", "{\"id\":1,\"status\":7}");
        // The order data is a JSON string inside the custom JSON, which is itself a string under
        // body, all serialized into the message body extra.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MiPushActivity.class).putExtra(UmengMessageService.MESSAGE_BODY,
                new JSONObject().put("body", new JSONObject().put("custom", custom.toString())).toString());
        // Robolectric's MediaPlayer shadow needs media info for any data source it is given; this
        // supplies a 500 ms duration with no preparation delay for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        MiPushActivity activity = Robolectric.buildActivity(MiPushActivity.class, tap).setup().get();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tap screen finishes after starting MainActivity, and the carried order status still
        // posts exactly one notification.
        assertEquals("商家已退款，点击查看", onlyNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Notification onlyNotification() {
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        return all.get(0);
    }
}
