package com.gartebex.app.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.gartebex.app.common.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Notification channels and notifications that open a screen with extras.
 */
public class NotificationTool {
    /**
     * The one channel in use: messages, orders and downloads.
     */
    private static final String CHANNEL_MESSAGE = "MESSAGE";
    /**
     * Ids handed out when the caller passes -1, so each notification stays on its own.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    private Context context;
    private NotificationManager notificationManager;

    public NotificationTool(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The channel id of the channel with this name.
     */
    public static String getChannel(Context context, String name) {
        return context.getPackageName() + "." + name;
    }

    /**
     * Creates the channels (Android 8 and later); creating an existing channel again is harmless.
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getChannel(context, CHANNEL_MESSAGE),
                    "消息通知", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void sendNotification(Class<?> activityClass, String title, String text, Bundle extras) {
        sendNotification(activityClass, title, text, extras, -1, null);
    }

    /**
     * @param id        notification id, -1 for a new one
     * @param largeIcon may be null
     */
    public void sendNotification(Class<?> activityClass, String title, String text, Bundle extras, int id, Bitmap largeIcon) {
        if (id == -1) {
            id = NEXT_ID.getAndIncrement();
        }
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The id is the request code too, so notifications don't share one intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannel(context, CHANNEL_MESSAGE))
                .setSmallIcon(R.drawable.icon_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        notificationManager.notify(id, builder.build());
    }
}
