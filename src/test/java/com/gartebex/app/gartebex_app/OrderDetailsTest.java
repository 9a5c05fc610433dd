/*
 * Covers the order details screen through a backend whose order state the tests set before and
 * during each case. Each test opens the first order and works its option buttons, dialogs and
 * doors: the QR code and track, deletion, complaint, cancel, service calls, arrival time change,
 * the reminder near a room's end, and map navigation. The results are checked in dialogs, toasts,
 * started intents, notifications and the backend's own order data. Helpers at the end find the
 * first text field in the latest dialog and decode a QR bitmap with ZXing.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.bean.Order;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailsTest extends OrderDetailsTestCase {

    @Test
    public void finishedOrderShowsItsDetailsQrCodeAndTrack() throws Exception {
        OrderDetailsActivity details = openFirstOrder();
        assertEquals("202403101400001", texts(details.findViewById(R.id.order_number)).get(0));
        assertEquals("清茶小筑", texts(details.findViewById(R.id.shop_name)).get(0));
        assertEquals("¥72.96", texts(details.findViewById(R.id.order_rmb)).get(0));
        // A finished order offers exactly these three options, in this order.
        assertEquals(Arrays.asList("再来一单", "去评价", "删除订单"), texts(details.findViewById(R.id.order_options)));

        details.findViewById(R.id.qrcode_door).performClick();
        ImageView qrcode = ShadowDialog.getLatestDialog().findViewById(R.id.qrcode);
        // The code counts as shown only once the ImageView holds a BitmapDrawable that can be
        // decoded.
        waitUntil(() -> qrcode.getDrawable() instanceof BitmapDrawable);
        assertEquals("gartebex://order?id=1", decode(((BitmapDrawable) qrcode.getDrawable()).getBitmap()));
        ShadowDialog.getLatestDialog().dismiss();

        details.findViewById(R.id.order_track_door).performClick();
        RecyclerView track = ShadowDialog.getLatestDialog().findViewById(R.id.track_list);
        // The track dialog must list 3 steps.
        waitUntil(() -> track.getAdapter().getItemCount() == 3);
    }

    @Test
    public void deletingAFinishedOrderRemovesIt() throws Exception {
        OrderDetailsActivity details = openFirstOrder();
        // Another order's details, opened over these and closed again, leave these in charge.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        // A room booked for tomorrow from 10:00 to 12:00 gives a second order, other.
        int other = bookRoom(2, date + " 10:00", date + " 12:00");
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing these details, running other's details screen until it finishes, then resuming
        // copies a screen opened on top; the delete below must still act on order 1.
        instrumentation.callActivityOnPause(details);
        start(OrderDetailsActivity.class, new Intent().putExtra("o_id", other)).finish();
        instrumentation.callActivityOnResume(details);

        click(details.findViewById(R.id.order_options), "删除订单");
        // Deleting asks for confirmation first.
        assertTrue(dialogTexts().contains("确认删除订单吗？"));
        clickInDialog("确定");
        waitUntil(details::isFinishing);
        // Order 1 now answers 402 while other still answers 200, so only the shown order was
        // removed.
        assertEquals(402, backendOrder(1).getCode());
        assertEquals(200, backendOrder(other).getCode());
    }

    @Test
    public void complaintTakesFiveToFiftyCharactersOnce() throws Exception {
        OrderDetailsActivity details = openFirstOrder();
        details.findViewById(R.id.menu_icon).performClick();
        clickInDialog("投诉商家");
        EditText reason = dialogEditText();
        // Two characters fall short of the five-character minimum, so a toast refuses the reason
        // and the dialog stays for a retry.
        reason.setText("太慢");
        clickInDialog("确定");
        assertEquals("请输入5~50长度以内的字符", ShadowToast.getTextOfLatestToast());

        // A reason within 5 to 50 characters is accepted.
        reason.setText("上茶太慢了，等了半小时");
        clickInDialog("确定");
        waitForDialog("提交成功，请等待处理结果通知");

        details.findViewById(R.id.menu_icon).performClick();
        clickInDialog("投诉商家");
        // A second complaint on the same order is refused with its own message.
        dialogEditText().setText("再投诉一次可以吗");
        clickInDialog("确定");
        waitForDialog("您已提交过投诉，请耐心等待处理结果");
    }

    @Test
    public void cancellingAnUnpaidOrderFailsOnceItIsPaidElsewhere() throws Exception {
        backend.setOrderStatus(1, 0);
        OrderDetailsActivity details = openFirstOrder();
        // Status 0, set before opening, gives cancel and pay.
        assertEquals(Arrays.asList("取消订单", "去支付"), texts(details.findViewById(R.id.order_options)));

        // The status changes behind the screen's back, so its cancel fails and the backend keeps
        // status 1.
        backend.setOrderStatus(1, 1);
        click(details.findViewById(R.id.order_options), "取消订单");
        clickInDialog("确定");
        waitForDialog("订单取消失败");
        assertEquals(1, backendOrder(1).getData().getStatus());

        // Back at 0 the cancel goes through; the screen finishes and the backend holds status 5.
        backend.setOrderStatus(1, 0);
        click(details.findViewById(R.id.order_options), "取消订单");
        clickInDialog("确定");
        waitForDialog("订单取消成功");
        ShadowDialog.getLatestDialog().dismiss();
        // The success dialog is closed and queued work run before the screen is checked for
        // finishing.
        idle();
        assertTrue(details.isFinishing());
        assertEquals(5, backendOrder(1).getData().getStatus());
    }

    @Test
    public void serviceIsCalledAtMostOnceAMinuteAndTheShopByPhone() {
        // Status 3 gives the call-service option.
        backend.setOrderStatus(1, 3);
        OrderDetailsActivity details = openFirstOrder();
        click(details.findViewById(R.id.order_options), "呼叫服务");
        waitForDialog("已通知服务员");
        ShadowDialog.getLatestDialog().dismiss();

        click(details.findViewById(R.id.order_options), "呼叫服务");
        // A second call within the minute gets a countdown instead; it is matched by pattern
        // because the seconds depend on timing.
        assertTrue(dialogTexts().toString(), dialogTexts().get(1).matches("距下次呼叫服务还剩\\d+秒"));

        details.findViewById(R.id.call_door).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        // The call door opens the dialer with the shop's number and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:028-86000001", dial.getDataString());
    }

    @Test
    public void arrivalTimeOfARoomChangesOnce() throws Exception {
        loginAsDemo();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String date = day.format(tomorrow.getTime());
        int id = bookRoom(2, date + " 10:00", date + " 12:00");
        // Set to status 2 so the arrival time change is offered.
        backend.setOrderStatus(id, 2);

        // The new booking must be the order that openFirstOrder opens, since the checks below read
        // order id.
        OrderDetailsActivity details = openFirstOrder();
        click(details.findViewById(R.id.order_options), "修改到店时间");
        clickInDialog("确定");
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.time_choose_widget) != null);
        View timeDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((QMUITabSegment) timeDialog.findViewById(R.id.tab_day)).selectTab(1);
        idle();
        RecyclerView times = timeDialog.findViewById(R.id.time_list);
        // Measured and laid out by hand at 1000 by 10000, so the rows exist as children and click
        // can find 14:00 by its text.
        times.measure(0, 0);
        times.layout(0, 0, 1000, 10000);
        click(times, "14:00");
        click(timeDialog, "确定");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("确定要将到店时间修改到" + date + " 14:00吗？"));
        clickInDialog("确定");
        waitForDialog("到店时间修改成功");
        // After one change no options remain, so the time cannot be changed twice.
        assertEquals(Collections.emptyList(), texts(details.findViewById(R.id.order_options)));

        Order order = backendOrder(id).getData();
        // A start of 14:00 and an end of 16:00 keep the booking's two hours; updateStatus 1 marks
        // the change.
        assertEquals(date + " 14:00", order.getStartTime());
        assertEquals(date + " 16:00", order.getEndTime());
        assertEquals(1, order.getUpdateStatus());
    }

    @Test
    public void roomUnderWayRemindsHalfAnHourBeforeItsEnd() throws Exception {
        loginAsDemo();
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        // The room runs from an hour ago (3600000 ms) to ten minutes ahead (600000 ms), so its end
        // is within half an hour.
        int id = bookRoom(1, minutes.format(now - 3600000), minutes.format(now + 600000));
        backend.setOrderStatus(id, 2);
        OrderDetailsActivity details = openFirstOrder();

        // A pushed ORDER_STATUS message with status 3 triggers the reminder; exactly one
        // notification is awaited.
        push("ORDER_STATUS", "{\"id\":" + id + ",\"status\":3}");
        NotificationManager notices = (NotificationManager) details.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(notices).getAllNotifications().size() == 1);
        Notification remind = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("包间即将到时，是否续订？", remind.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notice leads back to this order through the o_id on its content intent.
        assertEquals(id, shadowOf(remind.contentIntent).getSavedIntent().getIntExtra("o_id", 0));
        // At status 3 the only option left is the service call.
        assertEquals(Arrays.asList("呼叫服务"), texts(details.findViewById(R.id.order_options)));
    }

    @Test
    public void navigationOpensTheChosenMapApp() {
        backend.setOrderStatus(1, 2);
        OrderDetailsActivity details = openFirstOrder();
        assertEquals("商家已接单，请等待商品送达", texts(details.findViewById(R.id.order_status_info)).get(0));
        details.findViewById(R.id.navigation_door).performClick();
        // With no map app installed, the door only shows a toast.
        assertEquals("没有安装任何地图软件", ShadowToast.getTextOfLatestToast());

        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A package with an activity whose filter takes VIEW intents, the DEFAULT category and the
        // amapuri scheme gives the screen one map app to offer.
        packages.installPackage(map);
        ComponentName route = new ComponentName("com.autonavi.minimap", "com.autonavi.map.RouteActivity");
        packages.addActivityIfNotPresent(route);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("amapuri");
        packages.addIntentFilterForActivity(route, filter);
        details.findViewById(R.id.navigation_door).performClick();
        // The first dialog picks the map app and the second the driving route.
        clickInDialog("高德地图");
        clickInDialog("驾车导航");
        Intent started = shadowOf(details).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.autonavi.minimap", started.getPackage());
        // The intent targets that package with a route-plan URI, and the driving choice shows up
        // as &t=0.
        assertTrue(started.getDataString(), started.getDataString().startsWith("amapuri://route/plan/?"));
        assertTrue(started.getDataString(), started.getDataString().contains("&t=0"));
    }

    private static EditText dialogEditText() {
        return firstEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first over children in order: returns the first EditText found, or null if the tree
     * has none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // The pixels are read row by row with the width as stride, so the array holds width times
        // height ints; a 200 by 200 code needs 40000.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader that the image holds only the code, so the reader reads it
        // directly rather than searching for it.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
