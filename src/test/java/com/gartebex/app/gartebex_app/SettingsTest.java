/*
 * Drives the settings screens through the helpers of AccountTestCase (start, next, top, click,
 * loginAsDemo). One test checks that the message notification switches, reached from the home tab,
 * are stored and decide whether SoundUtil vibrates. The other checks which settings entries need a
 * login and where each entry leads, first signed out and then as the demo user. Each navigation
 * step is asserted with top or next before the next click, so a wrong destination fails at that
 * step.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.Switch;

import com.gartebex.app.common.AccountTestCase;
import com.gartebex.app.common.activity.PasswordActivity;
import com.gartebex.app.common.activity.ReferrerActivity;
import com.gartebex.app.common.fragment.PasswordRecoverFragment;
import com.gartebex.app.common.fragment.PasswordResetFragment;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.common.util.SoundUtil;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.gartebex.app.gartebex_app.fragment.AboutFragment;
import com.gartebex.app.gartebex_app.fragment.AccountAndSafeFragment;
import com.gartebex.app.gartebex_app.fragment.HelpAndSuggestFragment;
import com.gartebex.app.gartebex_app.fragment.MessageNotifySettingsFragment;
import com.gartebex.app.gartebex_app.fragment.SettingsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AccountTestCase {
    /**
     * Cancels any earlier vibration first, so the shadow's state shows only this
     * SoundUtil.vibration call: true means the call started the vibrator under the current
     * settings.
     */
    private static boolean vibrates() {
        Context context = RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
        SoundUtil.vibration(context);
        return shadowOf(vibrator).isVibrating();
    }

    /**
     * Both switches start on and the defaults let SoundUtil vibrate; once both are turned off,
     * ConfigTool reads the sound flag as false and no vibration starts.
     */
    @Test
    public void messageNotifySwitchesFromTheHomeTabSetupDoorReachSoundUtil() {
        MainActivity main = startMain();
        click(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME).getView(), R.id.setup_door);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(top(settings, SettingsFragment.class).getView(), R.id.message_notify_door);
        View page = top(settings, MessageNotifySettingsFragment.class).getView();
        Switch sound = page.findViewById(R.id.sound_switch), vibration = page.findViewById(R.id.vibration_switch);
        assertTrue(sound.isChecked() && vibration.isChecked());
        assertTrue(vibrates());

        sound.performClick();
        vibration.performClick();
        assertFalse(ConfigTool.getBooleanProperty(settings, ConfigTool.SOUND));
        assertFalse(vibrates());

        // Reopening the page after goBack shows whether the choices lasted: the sound switch must
        // still read off, and turning vibration on again makes SoundUtil vibrate again.
        settings.goBack();
        click(top(settings, SettingsFragment.class).getView(), R.id.message_notify_door);
        View again = top(settings, MessageNotifySettingsFragment.class).getView();
        assertFalse(((Switch) again.findViewById(R.id.sound_switch)).isChecked());
        ((Switch) again.findViewById(R.id.vibration_switch)).performClick();
        assertTrue(vibrates());
    }

    /**
     * Signed out, the referrer entry is hidden, two entries show a toast instead of navigating,
     * and destroying the account goes to password recovery. After loginAsDemo, a fresh
     * SettingsActivity shows the referrer entry and sends destroy-account to password reset
     * instead.
     */
    @Test
    public void menuEntriesSignedOutAndSignedIn() {
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        View menu = top(settings, SettingsFragment.class).getView();
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.my_referrer_door).getVisibility());
        click(menu, R.id.account_and_safe_door);
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        // Clears the first toast so that the next assertion cannot pass on it, since both toasts
        // carry the same text.
        ShadowToast.reset();
        click(menu, R.id.help_and_suggest_door);
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        // The settings menu must still be on top, because the toast took the place of navigation.
        top(settings, SettingsFragment.class);
        click(menu, R.id.destory_account_door);
        top(next(settings, PasswordActivity.class), PasswordRecoverFragment.class);
        click(menu, R.id.about_door);
        top(settings, AboutFragment.class);

        loginAsDemo();
        // A new activity is started so that its menu is built with the login already in place.
        SettingsActivity signedIn = start(SettingsActivity.class, new Intent());
        View entries = top(signedIn, SettingsFragment.class).getView();
        assertEquals(View.VISIBLE, entries.findViewById(R.id.my_referrer_door).getVisibility());
        click(entries, R.id.my_referrer_door);
        assertEquals(ReferrerActivity.class.getName(), shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
        click(entries, R.id.destory_account_door);
        top(next(signedIn, PasswordActivity.class), PasswordResetFragment.class);
        click(entries, R.id.help_and_suggest_door);
        top(signedIn, HelpAndSuggestFragment.class);
        // Backs out of the help page so that the account entry is clicked from the menu again.
        signedIn.goBack();
        click(entries, R.id.account_and_safe_door);
        top(signedIn, AccountAndSafeFragment.class);
    }
}
