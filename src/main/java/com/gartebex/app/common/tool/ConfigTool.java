/*
 * Stores app settings in the private SharedPreferences file named config and keeps the launcher
 * badge count in step with it. Reads go through getSharedPreferences and writes through getEditor,
 * and each write commits synchronously before returning. Missing strings read as null and missing
 * booleans as true, and a string switch counts as on only when its value is exactly 1. The badge
 * methods first save the count under BADGE and then push it to the launcher through
 * ShortcutBadger, so the stored and shown counts stay equal.
 */
package com.gartebex.app.common.tool;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 配置工具类
 **/
public class ConfigTool {

    public static final String SOUND_ORDER = "sound__order";
    public static final String VIBRATION_ORDER = "vibration_order";
    public static final String VIBRATION = "vibration";
    /**
     * 循环播放
     */
    public static final String LOOP_PLAY = "loop_play";


    public static final String DEVICE_TOKEN = "device_token";
    /**
     * app初次运行
     */
    public static final String FIRST_RUN = "first_run";

    /**
     * 是否开启声音
     */
    public static final String SOUND = "sound";


    /**
     * 利用sharedPreferences存储状态
     *
     * @return SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // The same name is repeated in getEditor, and the two must match or writes would land in a
        // different file from the one reads use.
        String SP_NAME = "config";
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取编辑器
     *
     * @return Editor
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        String SP_NAME = "config";
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit();
    }


    /**
     * 获取字段 为空返回null
     *
     * @param key
     * @return
     */
    public static String getStringProperty(Context context, String key) {
        return getSharedPreferences(context).getString(key, null);
    }

    /**
     * 设置字段
     *
     * @param key
     * @param value
     */
    public static void setStringProperty(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit writes to disk synchronously, so a read right after this call already sees the
        // value.
        editor.commit();
    }

    /**
     * 设置字段
     *
     * @param key
     * @param value
     */
    public static void setBooleanProperty(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 移除字段
     *
     * @param key
     */
    public static void removeProperty(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        editor.commit();
    }

    /**
     * 获取字段 为空返回true
     *
     * @param key
     * @return
     */
    public static boolean getBooleanProperty(Context context, String key) {
        // Defaulting to true makes a switch that was never saved read as enabled.
        return getSharedPreferences(context).getBoolean(key, true);
    }

    /**
     * 该配置项是否已开启 字符串为1时返回true
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean isConfigOpened(Context context, String key) {
        boolean isOpen = false;
        String value = getStringProperty(context, key);
        // Only the exact string 1 counts, so values such as true or 01, and a missing key, all
        // give false.
        if (value != null && value.equals("1")) {
            isOpen = true;
        }
        return isOpen;
    }

    /**
     * 获取通知管理器
     *
     * @param context
     * @return
     */
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 按已存储的数值更新角标数
     */
    public static void updateBadgeCount(Context context) {
        // A count that was never stored reads as 0, which clears the badge.
        int count = getSharedPreferences(context).getInt(ConfigTool.BADGE, 0);

        ShortcutBadger.applyCount(context, count);

    }

    /**
     * 设置角标数
     */
    public static void setBadgeCount(Context context, int count) {
        getEditor(context).putInt(BADGE, count).commit();
        ShortcutBadger.applyCount(context, count);

    }

    /**
     * 增加角标数
     */
    public static void addBadgeCount(Context context, int count) {
        int total = count + getSharedPreferences(context).getInt(BADGE, 0);
        // Negative totals clamp to zero: a stored 2 plus a count of -5 gives -3, which is saved
        // and shown as 0.
        total = total < 0 ? 0 : total;
        getEditor(context).putInt(BADGE, total).commit();
        ShortcutBadger.applyCount(context, total);
    }

    public static final String BADGE = "badge";
}
