/*
 * Turns a raw push payload into app behaviour. handle parses the body as a UMessage, reads
 * "action" and "data" from its custom JSON, rebroadcasts them as an Intent, and passes them to
 * handleAction. handleAction strips the package prefix and dispatches to the message, order or
 * offline handler. New messages are stored through the DAO. Unless the matching chat is open, the
 * sender's name and icon are then fetched asynchronously and shown as a notification that opens
 * ChatActivity. Order changes notify with OrderDetailsActivity as the target, and an offline push
 * from another device uuid clears user data and shows a modal dialog on the main thread.
 */
package com.gartebex.app.gartebex_app.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gartebex.app.common.activity.ChatActivity;
import com.gartebex.app.common.bean.NameAndIconResult;
import com.gartebex.app.common.bean.OrderPush;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.entity.MessageEntity;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.MessageService;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.common.util.DeviceUuidFactory;
import com.gartebex.app.common.util.NotificationTool;
import com.gartebex.app.common.util.SoundUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.message.entity.UMessage;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * @description 推送处理入口
 */

public class PushServiceHandler {

    public static void handle(Context context, String body) {

        // These start as null so that a parse failure leaves action null and the method stops
        // before broadcasting.
        UMessage msg = null;
        String action = null;
        String data = null;
        try {
            msg = new UMessage(new JSONObject(body));
            JSONObject jsonObject = new JSONObject(msg.custom);
            action = jsonObject.getString("action");
            // getString throws if "data" is absent, so action can be set while data stays null.
            // The broadcast still goes out, only without the "data" extra.
            data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A body that is not valid JSON, or custom JSON without "action", ends processing here
        // with nothing broadcast or handled.
        if (action == null) {
            return;
        }
        // The action string is used verbatim as the broadcast action, so receivers must register
        // for the full string as sent, prefix included.
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra("data", data);
        }
        context.sendBroadcast(intent);
        handleAction(context, action, data);
    }

    /**
     * 推送消息处理
     *
     * @param context
     * @param action
     * @param data
     */
    public static void handleAction(Context context, String action, String data) {
        // With package name p, the action "p.NEW_MESSAGE" becomes "NEW_MESSAGE". An action sent
        // without the prefix passes through unchanged and still matches.
        String broadAction = action.replace(context.getPackageName().concat("."), "");
        switch (broadAction) {
            case "NEW_MESSAGE"://新消息
                SoundUtil.playSound(context, R.raw.new_message);
                SoundUtil.vibration(context);
                handleMessage(context, data);
                break;
            case "ORDER_STATUS"://订单状态
                SoundUtil.playSound(context);
                handleOrder(context, data);
                break;
            case "OFF_LINE"://下线通知
                handleOffLine(context, data);
                break;
            // Unknown actions do nothing beyond the broadcast already sent by handle.
            default:
                break;
        }
    }

    /**
     * 处理消息数据
     *
     * @param context
     * @param data
     */
    public static void handleMessage(Context context, String data) {
        // Gson returns null for null or empty data, so a message push without data stops here.
        MessageEntity messageEntity = new Gson().fromJson(data, MessageEntity.class);
        if (messageEntity == null) {
            return;
        }
        //在对应聊天中不提示
        boolean isFilter = MyApplication.getInstances().getCurrentActivity() instanceof ChatActivity && ChatActivity.isCurrentChat(messageEntity);
        if (isFilter) {
            messageEntity.setStatus(1);
        }
        // The message is inserted in both cases, so chat history holds it whether or not a
        // notification follows.
        MyApplication.getInstances().getDaoSession().getMessageEntityDao().insert(messageEntity);
        if (!isFilter) {
            //获取用户信息，通知
            getMessageData(context, messageEntity);
            // The badge is raised right away, while the notification only appears once the sender
            // lookup started above completes.
            ConfigTool.addBadgeCount(context, 1);
        }
    }

    /**
     * 处理订单数据
     *
     * @param context
     * @param data
     */
    public static void handleOrder(Context context, String data) {
        OrderPush orderPush = new Gson().fromJson(data, OrderPush.class);
        if (orderPush == null) {
            return;
        }
        // No notification is shown when an OrderDetailsActivity is running and showing this same
        // order id.
        if (MyApplication.getInstances().getHasRunActivity(OrderDetailsActivity.class) != null
                && OrderDetailsActivity.isCurrentOrder(orderPush.getId())) {
            return;
        }
        String title = "订单通知";
        String content;
        // Only status codes 2, 4, 5 and 7 get dedicated texts. Any other code falls back to the
        // generic change message.
        switch (orderPush.getStatus()) {
            case 2:
                content = "商家已接单，等候您的大驾";
                break;
            case 4:
                content = "订单已完成，期待您下次光临";
                break;
            case 5:
                content = "您的订单已被商家取消";
                break;
            case 7:
                content = "商家已退款，点击查看";
                break;
            default:
                content = "您的订单有新的变化，点击查看";
                break;
        }
        Bundle bundle = new Bundle();
        // The order id travels under "o_id" in the bundle handed to the notification targeting
        // OrderDetailsActivity.
        bundle.putInt("o_id", orderPush.getId());
        showNotification(context, title, content, OrderDetailsActivity.class, bundle, R.drawable.icon_logo);
    }

    /**
     * 下线通知
     *
     * @param context
     * @param data
     */
    public static void handleOffLine(Context context, String data) {
        String uuid;
        try {
            // A missing or malformed uuid drops the offline push silently.
            uuid = new JSONObject(data).getString("uuid");
        } catch (JSONException e) {
            return;
        }
        // The offline push is ignored on the device whose uuid it carries, so only other devices
        // are logged out.
        if (isThePhone(context, uuid)) {
            return;
        }
        SoundUtil.playSound(context);
        // The LOGOUT broadcast is sent from the calling thread, before the posted UI work runs.
        context.sendBroadcast(new Intent(BroadAction.getBroadAction(context, "LOGOUT")));
        // Clearing data and building the dialog run on the main looper, which the dialog needs.
        // Clearing first means the dialog never shows while user data is still present.
        new Handler(Looper.getMainLooper()).post(() -> {
                MyApplication.getInstances().clearUserData();
                Activity activity = MyApplication.getInstances().getCurrentActivity();
                // With no current activity, user data is still cleared but no dialog appears.
                if (activity == null) {
                    return;
                }
                QMUIDialog messageDialog = new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("下线提示")
                        .setMessage("您的账号在另一设备登录，您被迫下线")
                        .addAction("确定", (dialog, index) -> dialog.dismiss())
                        .create(R.style.DialogTheme2);
                // Both flags are off, so only the "确定" button can close the dialog.
                messageDialog.setCancelable(false);
                messageDialog.setCanceledOnTouchOutside(false);
                messageDialog.show();

        });
    }

    /**
     * 是否是本机
     * @param context
     * @param uuid
     * @return
     */
    private static boolean isThePhone(Context context, String uuid) {
        // A null uuid counts as another device, so the logout would proceed.
        if (uuid == null) {
            return false;
        }
        DeviceUuidFactory factory = new DeviceUuidFactory(context);
        if (factory.getDeviceUuid().toString().equals(uuid)) {
            return true;
        }
        return false;
    }

    /**
     * 获取消息发送者信息
     *
     * @param context       上下文
     * @param messageEntity 消息
     */
    private static void getMessageData(Context context, MessageEntity messageEntity) {
        // This local request class captures context and messageEntity, which its callbacks need to
        // build the notification later.
        class NameAndIconRequest extends Request<NameAndIconResult> {

            public NameAndIconRequest(@NonNull Context context, @NonNull String requestDesc) {
                super(context, requestDesc);
            }

            @Override
            public void onSuccess(NameAndIconResult data, int code, String msg) {
                // Each branch ends in showMessage. A null icon URL or a failed image load produces
                // a notification without a bitmap.
                if (data.getIcon() != null) {
                    // The cast selects Glide's Context overload for the captured context.
                    Glide.with((Context) context)
                            .asBitmap()
                            .load(data.getIcon())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.image_loading)
                                    .error(R.drawable.icon_user_header_default)
                            ).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            showMessage(context, messageEntity, data.getName(), resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            showMessage(context, messageEntity, data.getName(), null);
                        }
                    });
                } else {
                    showMessage(context, messageEntity, data.getName(), null);
                }

            }

            @Override
            public Call<Result<NameAndIconResult>> getRequest() {
                MessageService messageService = RequestTool.create(MessageService.class,true);
                // The sender is looked up by the message's sender id and sender type.
                return messageService.getInfo(messageEntity.getSenderId(),messageEntity.getSenderType());
            }
        }
        NameAndIconRequest request = new NameAndIconRequest(context,"获取用户信息");
        request.execute();
    }

    /**
     * 显示消息
     *
     * @param context
     * @param messageEntity
     * @param name
     * @param icon
     */
    private static void showMessage(Context context, MessageEntity messageEntity, String name, Bitmap icon) {
        // The bundle carries sender and receiver identities plus the sender name for ChatActivity,
        // the notification's target.
        Bundle bundle = new Bundle();
        bundle.putInt("s_id", messageEntity.getSenderId());
        bundle.putString("s_type", messageEntity.getSenderType());
        bundle.putInt("r_id", messageEntity.getReceiverId());
        bundle.putString("r_type", messageEntity.getReceiverType());
        bundle.putString("s_name", name);
        if (icon != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is re-encoded as JPEG at quality 100, because a Bundle carries byte
            // arrays. JPEG drops any transparency in the icon.
            icon.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            bundle.putByteArray("s_icon", bytes);
        }
        // The sender name becomes the title and the message content the text. icon may be null
        // here.
        showNotification(context, name, messageEntity.getContent(), ChatActivity.class, bundle, icon);
    }

    /**
     * @param context
     * @param title
     * @param text
     * @param tClass
     * @param bundle
     * @param bitmap
     */
    private static void showNotification(Context context, String title, String text, Class tClass, Bundle bundle, Bitmap bitmap) {
        NotificationTool notificationTool = new NotificationTool(context);
        notificationTool.sendNotification(tClass, title, text, bundle, -1, bitmap);
    }

    private static void showNotification(Context context, String title, String text, Class tClass, Bundle bundle, int resId) {
        // A drawable resource is decoded into the large-icon bitmap. Apart from that, this
        // overload sends the same arguments as the bitmap overload.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), resId);
        NotificationTool notificationTool = new NotificationTool(context);
        notificationTool.sendNotification(tClass, title, text, bundle, -1, largeIcon);
    }

}
