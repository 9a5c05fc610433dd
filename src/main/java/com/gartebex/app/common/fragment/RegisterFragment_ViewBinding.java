/*
 * Binds RegisterFragment's six view fields, including the NoEmojiEditText username field, to views
 * found by id in the given root, and nulls them on unbind. The constructor must have run before
 * the listeners set up in initView touch these fields. findRequiredViewAsType throws when an id is
 * absent or its view is not of the expected class, and the message names the field.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;
import com.gartebex.app.common.custom.NoEmojiEditText;

public class RegisterFragment_ViewBinding implements Unbinder {
    private RegisterFragment target;

    @UiThread
    public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
        this.target = target;

        target.usernameEdit = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'usernameEdit'", NoEmojiEditText.class);
        target.userPassword = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'userPassword'", EditText.class);
        target.passwordAgain = Utils.findRequiredViewAsType(source, R.id.password_again, "field 'passwordAgain'", EditText.class);
        target.usernameStatus = Utils.findRequiredViewAsType(source, R.id.username_status, "field 'usernameStatus'", ImageView.class);
        target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
        target.seePassword = Utils.findRequiredViewAsType(source, R.id.see_password, "field 'seePassword'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment target = this.target;
        // Clearing target before the fields makes a repeated unbind throw rather than silently
        // succeed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usernameEdit = null;
        target.userPassword = null;
        target.passwordAgain = null;
        target.usernameStatus = null;
        target.submitDoor = null;
        target.seePassword = null;
    }
}
