/*
 * Checks the profile edit form reached from the Mine tab. openEdit opens the form and type fills
 * its fields; each submission is then checked in two places, the backend through a fresh login and
 * the cached user in MyApplication. main is kept in a field because usernameRules later hands the
 * profile screen's result back to it. The tests cover sending only the fields that changed, the
 * local and backend username checks, and a submit with nothing changed.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartebex.app.common.activity.ProfileActivity;
import com.gartebex.app.common.fragment.ProfileEditFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileEditTest extends MineTestCase {

    /**
     * Set by openEdit. Only usernameRules uses it, to deliver the profile result and reread the
     * Mine tab.
     */
    private MainActivity main;

    /** From the Mine tab to the profile, then its settings button (the second at the header's end). */
    private ProfileActivity openEdit() {
        loginAsDemo();
        main = startMain();
        openMine(main).findViewById(R.id.profile_door_top).performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        // Relies on the order of the header's end buttons; the same header's first child opens the
        // QR code page.
        profile.getHeaderBarEnd().getChildAt(1).performClick();
        // Lets the fragment transaction commit, so edit() finds the form.
        idle();
        return profile;
    }

    private static View edit(ProfileActivity profile) {
        return profile.getFragment(ProfileEditFragment.class).getView();
    }

    private static void type(View edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    @Test
    public void onlyTheChangedFieldsAreSent() {
        ProfileActivity profile = openEdit();
        // Meanwhile the description is changed from another device.
        String token = backendLogin("demo", "demo123").getAsJsonObject("token").get("token").getAsString();
        call("common/user/update_profile", token, "description", "另一台设备写的");

        View edit = edit(profile);
        type(edit, R.id.address, "成都市武侯区");
        edit.findViewById(R.id.submit_door).performClick();
        // PROFILE is the result code the profile screen takes after a successful save.
        waitUntil(() -> profile.getResultCode() == ProfileActivity.PROFILE);

        JsonObject saved = backendLogin("demo", "demo123").getAsJsonObject("user_profile");
        assertEquals("成都市武侯区", saved.get("address").getAsString());
        assertEquals("另一台设备写的", saved.get("description").getAsString());
        // Fields the form never touched keep their seeded values.
        assertEquals("1995-05-20", saved.get("birthday").getAsString());
        assertEquals(1, saved.get("sex").getAsInt());
        // Back on the profile, which shows the new address.
        idle();
        // A successful save closes the form.
        assertTrue(profile.getFragment(ProfileEditFragment.class) == null);
        assertEquals("成都市武侯区", ((TextView) profile.findViewById(R.id.user_address)).getText().toString());
        assertEquals("成都市武侯区", MyApplication.getInstances().getUserProfile().getAddress());
    }

    @Test
    public void usernameRules() {
        ProfileActivity profile = openEdit();
        View edit = edit(profile);
        type(edit, R.id.username, "d");
        edit.findViewById(R.id.submit_door).performClick();
        // A single character is refused on the screen, with no request sent.
        assertEquals("用户名长度不能小于2位", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.username, "lily");
        edit.findViewById(R.id.submit_door).performClick();
        // String.valueOf turns a null dialog text into "null", so the wait does not throw before a
        // dialog appears.
        waitUntil(() -> String.valueOf(latestDialogText()).contains("用户名已被占用"));
        // The refused name leaves the cached user unchanged.
        assertEquals("demo", MyApplication.getInstances().getUser().getUsername());

        type(edit, R.id.username, "demo2");
        edit.findViewById(R.id.submit_door).performClick();
        waitUntil(() -> profile.getResultCode() == ProfileActivity.PROFILE);
        assertEquals("demo2", backendLogin("demo2", "demo123").getAsJsonObject("user").get("username").getAsString());
        assertEquals("demo2", MyApplication.getInstances().getUser().getUsername());

        // Back on the Mine tab, which shows the new name.
        profile.getBackButton().performClick();
        assertTrue(profile.isFinishing());
        // Robolectric does not deliver results between activities, so the profile's result code is
        // handed to main by hand before the Mine tab is reread.
        shadowOf(main).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), null);
        TextView name = openMine(main).findViewById(R.id.user_name);
        assertEquals("demo2", name.getText().toString());
    }

    @Test
    public void submittingNothingChangedOnlyGoesBack() {
        ProfileActivity profile = openEdit();
        edit(profile).findViewById(R.id.submit_door).performClick();
        idle();
        assertNull(profile.getFragment(ProfileEditFragment.class));
        // The result code stays 0 (RESULT_CANCELED), unlike PROFILE after a save.
        assertEquals(0, profile.getResultCode());
    }
}
