/*
 * Drives the help-and-suggestion form, which is reached from the main screen's setup entry. A
 * logged-in user's text is sent and thanked with a dialog. A logged-out tap is refused with a
 * toast, and so are texts of 9 and 51 characters. openSettings opens the form in both tests, and
 * send fills the content box and presses submit.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SuggestTest extends ScreenTestCase {

    /**
     * Each call starts a fresh main screen, so a settings screen opened after loginAsDemo is built
     * after the login.
     */
    private SettingsActivity openSettings() {
        MainActivity main = startMain();
        main.findViewById(R.id.setup_door).performClick();
        return next(main, SettingsActivity.class);
    }

    private static void send(SettingsActivity settings, String text) {
        ((TextView) settings.findViewById(R.id.suggest_content)).setText(text);
        settings.findViewById(R.id.submit_door).performClick();
    }

    @Test
    public void aSuggestionIsSentAndThanked() {
        loginAsDemo();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.help_and_suggest_door).performClick();
        // Runs queued work so the help page opened by the tap is in place before its header is
        // read.
        idle();
        assertEquals("帮助与建议", settings.getHeaderTitle().getText().toString());
        send(settings, "希望可以增加夜间的茶位预订时段");
        assertTrue(dialogWith("提交成功，感谢您的建议").isShowing());
    }

    @Test
    public void aTextOutsideTenToFiftyCharactersIsRefusedAndLoginIsNeeded() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.help_and_suggest_door).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        // Closing this screen before logging in means the next openSettings builds a new one that
        // comes after the login.
        settings.finish();

        loginAsDemo();
        settings = openSettings();
        settings.findViewById(R.id.help_and_suggest_door).performClick();
        idle();
        send(settings, "123456789");
        assertEquals("字数不符合规定", ShadowToast.getTextOfLatestToast());
        // Both refusals show the same text, so the toast is cleared here; otherwise the next check
        // would pass on the old toast even if the long text raised none.
        ShadowToast.reset();
        // new char[51] holds 51 NUL characters, and replacing each gives 51 copies of one
        // character, one more than the fifty the test name allows.
        send(settings, new String(new char[51]).replace('\0', '好'));
        assertEquals("字数不符合规定", ShadowToast.getTextOfLatestToast());
    }
}
