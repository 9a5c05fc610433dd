/*
 * Resolves the ten views that LoginActivity's handlers use, reading each by id from a root view
 * and assigning it directly to the activity's field. The two constructors differ only in the root:
 * the decor view of the activity's window, or a view the caller passes. unbind clears its own
 * reference and then each field, so it succeeds exactly once.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

/**
 * Binds the header, input fields, login button, links and platform doors of LoginActivity.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null state to detect a repeated call.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view spans the full window, so the login layout has to be set on the activity
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each cast class must match the layout: an ImageView for go_back, a Button for login_door and
    // TextViews for the three platform doors. A missing id or a mismatched class throws, with the
    // quoted field name in the message.
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.userPassword = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'userPassword'", EditText.class);
    target.loginDoor = Utils.findRequiredViewAsType(source, R.id.login_door, "field 'loginDoor'", Button.class);
    target.registerDoor = Utils.findRequiredViewAsType(source, R.id.register_door, "field 'registerDoor'", TextView.class);
    target.forgetPasswordDoor = Utils.findRequiredViewAsType(source, R.id.forget_password_door, "field 'forgetPasswordDoor'", TextView.class);
    target.wechatLoginDoor = Utils.findRequiredViewAsType(source, R.id.wechat_login_door, "field 'wechatLoginDoor'", TextView.class);
    target.qqLoginDoor = Utils.findRequiredViewAsType(source, R.id.qq_login_door, "field 'qqLoginDoor'", TextView.class);
    target.sinaLoginDoor = Utils.findRequiredViewAsType(source, R.id.sina_login_door, "field 'sinaLoginDoor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later unbind call fails the check above.
    this.target = null;

    // After this, LoginActivity code that reads these fields, such as a late request callback,
    // sees null.
    target.goBack = null;
    target.headerTitle = null;
    target.userName = null;
    target.userPassword = null;
    target.loginDoor = null;
    target.registerDoor = null;
    target.forgetPasswordDoor = null;
    target.wechatLoginDoor = null;
    target.qqLoginDoor = null;
    target.sinaLoginDoor = null;
  }
}
