package com.gartebex.app.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartebex.app.AppTestCase;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.gartebex.app.gartebex_app.fragment.AccountAndSafeFragment;
import com.gartebex.app.gartebex_app.fragment.SettingsFragment;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the account screens share: the Mine tab, the settings, the screen's top fragment, dialogs. */
public abstract class AccountTestCase extends AppTestCase {

    /** The launcher with the Mine tab shown. */
    protected MainActivity startMine() {
        MainActivity main = startMain();
        main.setCurrentItem(3);
        idle();
        return main;
    }

    /** The Mine tab's view (the home tab has a setup door too). */
    protected static View mine(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MYSELF).getView();
    }

    /** Settings, opened from the Mine tab's setup door. */
    protected SettingsActivity openSettings(MainActivity main) {
        click(mine(main), R.id.setup_door);
        return next(main, SettingsActivity.class);
    }

    /** Account and safety, opened from the settings menu, once its data has come (the password rows answer taps then). */
    protected static AccountAndSafeFragment accountAndSafe(SettingsActivity settings) {
        click(top(settings, SettingsFragment.class).getView(), R.id.account_and_safe_door);
        AccountAndSafeFragment safe = top(settings, AccountAndSafeFragment.class);
        waitUntil(() -> safe.getView().findViewById(R.id.password_door).hasOnClickListeners());
        return safe;
    }

    /** The fragment the screen shows on top (the last one added and not hidden). */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T top(FragmentActivity activity, Class<T> expected) {
        idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        if (!expected.isInstance(shown)) fail("expected " + expected.getSimpleName() + " on top, got " + shown);
        return (T) shown;
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the view showing exactly this text in the latest dialog. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) fail("no \"" + text + "\" in the dialog");
        view.performClick();
        idle();
    }

    /** The texts of the latest dialog. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView()).toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until a toast shows the text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /** Hands the result the started screen set back to the screen that started it. */
    protected static void handBack(android.app.Activity caller, android.app.Activity started) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        idle();
    }

    /** Lets the main looper's clock run on (tip dialogs close themselves after a while). */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
