/*
 * Robolectric tests of the account and safety settings screen. They cover binding and unbinding
 * the three third-party login rows, listing and deleting login devices, opening the logout web
 * page, and refusing a platform account that another user has already bound. Each test logs in
 * through AccountTestCase helpers, reaches the fragment with openAccountAndSafe, drives rows and
 * dialogs with click and clickInDialog, and polls with waitUntil because labels and lists fill
 * asynchronously. The settings field keeps the last opened SettingsActivity so later steps can
 * finish it, reopen it, or read its fragment stack.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gartebex.app.common.AccountTestCase;
import com.gartebex.app.common.activity.BrowserActivity;
import com.gartebex.app.common.fragment.LoginDeviceFragment;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.gartebex.app.gartebex_app.fragment.AccountAndSafeFragment;

import org.junit.Test;

public class AccountAndSafeTest extends AccountTestCase {
    /**
     * Reassigned by every openAccountAndSafe call, so after the reopen in the first test it points
     * at the new activity, and top(settings, ...) searches that one.
     */
    private SettingsActivity settings;

    /**
     * Stores the opened SettingsActivity in settings as a side effect, so callers can finish or
     * navigate it afterwards.
     */
    private AccountAndSafeFragment openAccountAndSafe() {
        settings = openSettings(startMine());
        return accountAndSafe(settings);
    }

    private static String label(AccountAndSafeFragment safe, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) safe.getView().findViewById(id)).getText().toString();
    }

    /** Taps the platform's row, picks the one menu entry, and confirms. */
    private static void bindOrUnbind(AccountAndSafeFragment safe, int door, String entry) {
        click(safe.getView(), door);
        clickInDialog(entry);
        clickInDialog("确定");
    }

    @Test
    public void bindAndUnbindAccountsListAndRemoveLoginDevicesOpenTheDeletionPage() {
        loginAsDemo();
        AccountAndSafeFragment safe = openAccountAndSafe();
        // Each pair is {row to tap, label showing the bound name}, and index i matches names[i].
        int[][] platforms = {{R.id.user_wechat_door, R.id.text_user_wechat},
                {R.id.user_qq_door, R.id.text_user_qq}, {R.id.user_sina_door, R.id.text_user_sina}};
        String[] names = {"微信用户", "QQ用户", "新浪微博用户"};
        for (int i = 0; i < platforms.length; i++) {
            // The logged-in demo account starts with none of the three platforms bound.
            assertEquals("未绑定", label(safe, platforms[i][1]));
            bindOrUnbind(safe, platforms[i][0], "添加绑定");
            String name = names[i];
            // Copied into effectively final locals because the lambda below cannot capture the
            // changing loop variable i.
            int text = platforms[i][1];
            waitUntil(() -> name.equals(label(safe, text)));
        }
        // Only QQ is unbound, so the reopened screen must show a mix of bound and unbound rows.
        bindOrUnbind(safe, R.id.user_qq_door, "解除绑定");
        waitUntil(() -> "未绑定".equals(label(safe, R.id.text_user_qq)));

        settings.finish();
        // A fresh screen must rebuild the bindings from the backend rather than from the old
        // fragment's views.
        AccountAndSafeFragment again = openAccountAndSafe();
        // Waiting on one label is enough for the first load; the other two are then read directly.
        waitUntil(() -> "微信用户".equals(label(again, R.id.text_user_wechat)));
        assertEquals("未绑定", label(again, R.id.text_user_qq));
        assertEquals("新浪微博用户", label(again, R.id.text_user_sina));

        click(again.getView(), R.id.login_device_door);
        LoginDeviceFragment devices = top(settings, LoginDeviceFragment.class);
        RecyclerView list = devices.getView().findViewById(R.id.data_list);
        // Exactly one device is expected, the current session, and its text starts with "Android
        // ".
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).get(0).startsWith("Android "));
        list.getChildAt(0).findViewById(R.id.delete_door).performClick();
        clickInDialog("删除");
        waitUntil(() -> list.getAdapter().getItemCount() == 0);

        // Pops LoginDeviceFragment, so top returns the AccountAndSafeFragment again.
        settings.goBack();
        click(top(settings, AccountAndSafeFragment.class).getView(), R.id.account_logout_door);
        // The logout row starts a BrowserActivity with an href extra instead of an in-app screen.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("href").endsWith("h5/user/logout/"));
    }

    @Test
    public void anAccountBoundToAnotherUserIsRefused() {
        // A second test account binds WeChat first, so the demo account's attempt below meets an
        // already bound account.
        login("lily", "lily12345");
        bindOrUnbind(openAccountAndSafe(), R.id.user_wechat_door, "添加绑定");
        waitForToast("绑定成功");
        settings.finish();

        loginAsDemo();
        AccountAndSafeFragment safe = openAccountAndSafe();
        bindOrUnbind(safe, R.id.user_wechat_door, "添加绑定");
        waitForToast("该帐号已绑定");
        // After the refusal the label stays unbound.
        assertEquals("未绑定", label(safe, R.id.text_user_wechat));
    }
}
