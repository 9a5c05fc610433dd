/*
 * Plays feedback sounds and vibrations. The no-argument playSound and vibration each read a
 * boolean setting through ConfigTool ("sound" or "vibration") and return quietly when it is off.
 * The raw-resource overloads ignore those settings; they start a MediaPlayer and return it, or
 * null if creation failed, and the caller is left holding the player. playSoundAndVibrator runs
 * both settings checks independently, so either effect can happen without the other.
 */
package com.gartebex.app.common.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.gartebex.app.common.tool.ConfigTool;

public class SoundUtil {
    /**
     * 播放默认声音
     */
    public static void playSound(Context context) {
        boolean sound = ConfigTool.getBooleanProperty(context, "sound");
        if (!sound) {
            return;
        }

        // Uses the device's default notification sound rather than a bundled resource.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone rt = RingtoneManager.getRingtone(context, uri);
        rt.play();
    }

    public static MediaPlayer playSound(Context context, int resId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        return mediaPlayer;
    }

    public static MediaPlayer playSound(Context context, String name) {
        // The name is looked up as a raw resource at runtime; getIdentifier returns 0 when no raw
        // resource has that name.
        int resId = getResIdByName(context, name);
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        return mediaPlayer;
    }

    private static int getResIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * 手机震动
     */
    public static void vibration(Context context) {
        boolean vibration = ConfigTool.getBooleanProperty(context, "vibration");
        if (!vibration) {
            return;
        }

        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // The pattern alternates off and on times in milliseconds: wait 0, vibrate 180, pause 80,
        // vibrate 120. The -1 passed below means the pattern does not repeat.
        long[] pattern = new long[]{
                0, 180, 80, 120
        };
        // VibrationEffect exists only from API 26; older releases take the long[] overload
        // directly.
        if (Build.VERSION.SDK_INT >= 26) {
            vib.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vib.vibrate(pattern, -1);
        }
    }

    /**
     * 播放默认声音并震动手机
     */
    public static void playSoundAndVibrator(Context context) {
        playSound(context);
        vibration(context);
    }
}
