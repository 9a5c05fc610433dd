/*
 * Connects each view field of AccountAndSafeFragment to the view with the matching id inside a
 * given root view, and clears those fields again. The constructor looks up fifteen views with
 * findRequiredViewAsType, which fails if a view is absent or of the wrong type, so the layout must
 * contain every id. unbind nulls every field and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class AccountAndSafeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, which marks the binding as cleared.
   */
  private AccountAndSafeFragment target;

  @UiThread
  public AccountAndSafeFragment_ViewBinding(AccountAndSafeFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.userTelDoor = Utils.findRequiredViewAsType(source, R.id.user_tel_door, "field 'userTelDoor'", LinearLayout.class);
    target.userWeChatDoor = Utils.findRequiredViewAsType(source, R.id.user_wechat_door, "field 'userWeChatDoor'", LinearLayout.class);
    target.userQqDoor = Utils.findRequiredViewAsType(source, R.id.user_qq_door, "field 'userQqDoor'", LinearLayout.class);
    target.userSinaDoor = Utils.findRequiredViewAsType(source, R.id.user_sina_door, "field 'userSinaDoor'", LinearLayout.class);
    target.passwordDoor = Utils.findRequiredViewAsType(source, R.id.password_door, "field 'passwordDoor'", LinearLayout.class);
    target.loginDeviceDoor = Utils.findRequiredViewAsType(source, R.id.login_device_door, "field 'loginDeviceDoor'", LinearLayout.class);
    target.accountLogoutDoor = Utils.findRequiredViewAsType(source, R.id.account_logout_door, "field 'accountLogoutDoor'", LinearLayout.class);
    target.textUserTel = Utils.findRequiredViewAsType(source, R.id.text_user_tel, "field 'textUserTel'", TextView.class);
    target.textUserWeChat = Utils.findRequiredViewAsType(source, R.id.text_user_wechat, "field 'textUserWeChat'", TextView.class);
    target.textUserQq = Utils.findRequiredViewAsType(source, R.id.text_user_qq, "field 'textUserQq'", TextView.class);
    target.textUserSina = Utils.findRequiredViewAsType(source, R.id.text_user_sina, "field 'textUserSina'", TextView.class);
    target.textUserPassword = Utils.findRequiredViewAsType(source, R.id.text_user_password, "field 'textUserPassword'", TextView.class);
    target.textUserPasswordPay = Utils.findRequiredViewAsType(source, R.id.text_user_password_pay, "field 'textUserPasswordPay'", TextView.class);
    target.passwordPayDoor = Utils.findRequiredViewAsType(source, R.id.password_pay_door, "field 'passwordPayDoor'", LinearLayout.class);
    target.accountExitDoor = Utils.findRequiredViewAsType(source, R.id.account_exit_door, "field 'accountExitDoor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAndSafeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, a repeat call hits the check above instead of
    // touching the fragment again.
    this.target = null;

    // Nulling the fields releases the fragment's references to the old view hierarchy; the
    // fragment must not use them until it is bound again.
    target.userTelDoor = null;
    target.userWeChatDoor = null;
    target.userQqDoor = null;
    target.userSinaDoor = null;
    target.passwordDoor = null;
    target.loginDeviceDoor = null;
    target.accountLogoutDoor = null;
    target.textUserTel = null;
    target.textUserWeChat = null;
    target.textUserQq = null;
    target.textUserSina = null;
    target.textUserPassword = null;
    target.textUserPasswordPay = null;
    target.passwordPayDoor = null;
    target.accountExitDoor = null;
  }
}
