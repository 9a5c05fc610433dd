package com.gartebex.app.common;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.gartebex.app.AppTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.fragment.MyselfFragment;
import com.google.gson.JsonObject;

/**
 * Runs the app from the Mine tab, and reads the backend's view of a user through its login answer.
 */
public abstract class MineTestCase extends AppTestCase {

    /** Taps the Mine tab (the fourth) of the bottom bar and gives its fragment's view. */
    protected static ViewGroup openMine(MainActivity main) {
        ViewGroup bar = (ViewGroup) main.bottomNavigationBar.getChildAt(0);
        bar.getChildAt(3).performClick();
        idle();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("myself");
        return (ViewGroup) ((MyselfFragment) mine).getView();
    }

    /** The texts of each row of the list, bound by its adapter, whether on screen or not. */
    @SuppressWarnings("unchecked")
    protected static java.util.List<java.util.List<String>> rows(android.support.v7.widget.RecyclerView list) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        java.util.List<java.util.List<String>> rows = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder =
                    adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /** The first TextView (or Button) under the view that shows the text, or null. */
    protected static android.widget.TextView withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the dialog shown last (a tip, a message box). */
    protected static String latestDialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null ? null : String.join(" ", texts(dialog.getWindow().getDecorView()));
    }

    /** The backend's login answer for the account: {token, user, user_profile}. */
    protected static JsonObject backendLogin(String username, String password) {
        return call("common/user/login", null, "username", username, "password", password).getAsJsonObject("data");
    }

    /** A fresh access token of demo at the backend. */
    protected static String demoToken() {
        return backendLogin("demo", "demo123").getAsJsonObject("token").get("token").getAsString();
    }

    /** The user's balance at the backend. */
    protected static double balanceOf(String token) {
        return call("common/balance/index", token).getAsJsonObject("data").get("total").getAsDouble();
    }

}
