/*
 * Connects a MyselfFragment to the views of its inflated layout, and later disconnects them. The
 * constructor looks up nineteen views in the given source view by resource id and writes each one
 * into the matching fragment field. unbind clears the stored fragment reference and sets every one
 * of those fields back to null. The constructor must run on the UI thread before the fragment
 * touches the fields, and unbind may be called only once per binding.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyselfFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It stays set from construction until unbind, and a null value
   * afterwards is what marks the bindings as cleared.
   */
  private MyselfFragment target;

  /**
   * Every lookup is required: findRequiredViewAsType fails with an exception naming the field if
   * the id is absent from source or the view is not of the given class. A layout change that drops
   * or retypes one of these views therefore fails here rather than later.
   */
  @UiThread
  public MyselfFragment_ViewBinding(MyselfFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.setupDoor = Utils.findRequiredViewAsType(source, R.id.setup_door, "field 'setupDoor'", ImageView.class);
    target.shareDoor = Utils.findRequiredViewAsType(source, R.id.share_door, "field 'shareDoor'", ImageView.class);
    target.userCoinDoor = Utils.findRequiredViewAsType(source, R.id.user_coin_door, "field 'userCoinDoor'", LinearLayout.class);
    target.userCoin = Utils.findRequiredViewAsType(source, R.id.user_coin, "field 'userCoin'", TextView.class);
    target.userBalanceDoor = Utils.findRequiredViewAsType(source, R.id.user_balance_door, "field 'userBalanceDoor'", LinearLayout.class);
    target.userBalance = Utils.findRequiredViewAsType(source, R.id.user_balance, "field 'userBalance'", TextView.class);
    target.userCouponDoor = Utils.findRequiredViewAsType(source, R.id.user_coupon_door, "field 'userCouponDoor'", LinearLayout.class);
    target.userCouponCount = Utils.findRequiredViewAsType(source, R.id.user_coupon_count, "field 'userCouponCount'", TextView.class);
    target.profileDoorTop = Utils.findRequiredViewAsType(source, R.id.profile_door_top, "field 'profileDoorTop'", ConstraintLayout.class);
    target.profileDoorBottom = Utils.findRequiredViewAsType(source, R.id.profile_door_bottom, "field 'profileDoorBottom'", LinearLayout.class);
    target.myCollectionDoor = Utils.findRequiredViewAsType(source, R.id.my_collection_door, "field 'myCollectionDoor'", LinearLayout.class);
    target.myReferrerDoor = Utils.findRequiredViewAsType(source, R.id.my_referrer_door, "field 'myReferrerDoor'", LinearLayout.class);
    target.myMessageDoor = Utils.findRequiredViewAsType(source, R.id.my_message_door, "field 'myMessageDoor'", LinearLayout.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userCreditOut = Utils.findRequiredViewAsType(source, R.id.user_credit_out, "field 'userCreditOut'", LinearLayout.class);
    target.userCredit = Utils.findRequiredViewAsType(source, R.id.user_credit, "field 'userCredit'", TextView.class);
    target.messageBadge = Utils.findRequiredViewAsType(source, R.id.message_badge, "field 'messageBadge'", TextView.class);
  }

  /**
   * Reads and nulls the target before clearing the fields, so a second call finds null and throws
   * instead of running twice. Nulling the view fields keeps the fragment from holding on to its
   * old view tree after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyselfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.setupDoor = null;
    target.shareDoor = null;
    target.userCoinDoor = null;
    target.userCoin = null;
    target.userBalanceDoor = null;
    target.userBalance = null;
    target.userCouponDoor = null;
    target.userCouponCount = null;
    target.profileDoorTop = null;
    target.profileDoorBottom = null;
    target.myCollectionDoor = null;
    target.myReferrerDoor = null;
    target.myMessageDoor = null;
    target.userIcon = null;
    target.userName = null;
    target.userCreditOut = null;
    target.userCredit = null;
    target.messageBadge = null;
  }
}
