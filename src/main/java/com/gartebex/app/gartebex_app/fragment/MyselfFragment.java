/*
 * Drives the Mine tab. loadData reads the signed-in user from MyApplication and shows the name and
 * avatar. It then starts four separate requests for balance, coins, coupons and credit, and each
 * one writes its own text view on success. Clicks on the user's doors go through checkLogin, which
 * sends a signed-out user to LoginActivity instead. The unread badge comes from a stored count and
 * is refreshed on load, when the tab is shown, and after the message list returns. setFirstLoad
 * marks the tab for a full reload on its next show, and logout clears it to the signed-out state.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.BalanceActivity;
import com.gartebex.app.common.activity.CoinActivity;
import com.gartebex.app.common.activity.CreditActivity;
import com.gartebex.app.common.activity.MessageListActivity;
import com.gartebex.app.common.activity.MyShareActivity;
import com.gartebex.app.common.activity.ProfileActivity;
import com.gartebex.app.common.bean.BalanceResult;
import com.gartebex.app.common.bean.CoinResult;
import com.gartebex.app.common.bean.CreditResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.entity.UserProfile;
import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.BalanceService;
import com.gartebex.app.common.service.CoinService;
import com.gartebex.app.common.service.CreditService;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.AppUtil;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.CouponActivity;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.LoveActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.service.CouponService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import retrofit2.Call;

/**
 * Mine tab: the signed-in user with credit, coins, balance and coupon count, and the doors to the
 * user's pages. Signed out, it shows the signed-out state and the doors lead to LoginActivity.
 */
public class MyselfFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.setup_door)
    ImageView setupDoor;
    @BindView(R.id.share_door)
    ImageView shareDoor;
    @BindView(R.id.user_coin_door)
    LinearLayout userCoinDoor;
    @BindView(R.id.user_coin)
    TextView userCoin;
    @BindView(R.id.user_balance_door)
    LinearLayout userBalanceDoor;
    @BindView(R.id.user_balance)
    TextView userBalance;
    @BindView(R.id.user_coupon_door)
    LinearLayout userCouponDoor;
    @BindView(R.id.user_coupon_count)
    TextView userCouponCount;
    @BindView(R.id.profile_door_top)
    ConstraintLayout profileDoorTop;
    @BindView(R.id.profile_door_bottom)
    LinearLayout profileDoorBottom;
    @BindView(R.id.my_collection_door)
    LinearLayout myCollectionDoor;
    @BindView(R.id.my_referrer_door)
    LinearLayout myReferrerDoor;
    @BindView(R.id.my_message_door)
    LinearLayout myMessageDoor;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_credit_out)
    LinearLayout userCreditOut;
    @BindView(R.id.user_credit)
    TextView userCredit;
    @BindView(R.id.message_badge)
    TextView messageBadge;

    /**
     * Request codes that tell onActivityResult which page returned, so they must differ.
     */
    private static final int CODE_PROFILE = 1;
    private static final int CODE_MESSAGE = 2;

    /**
     * One tag per request type, handed to addRequest along with each call.
     */
    private final String TAG_BALANCE = getRandomTag();
    private final String TAG_COIN = getRandomTag();
    private final String TAG_COUPON = getRandomTag();
    private final String TAG_CREDIT = getRandomTag();

    private MainActivity activity;

    /**
     * Set by MainActivity after a login while this tab is hidden; the data is loaded when the tab
     * is shown again.
     */
    private boolean firstLoad = false;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_myself;
    }

    @Override
    public void init() {
        // Cast at init, so hosting this fragment in any activity other than MainActivity throws
        // ClassCastException; the share door relies on this reference.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only pull-to-refresh is used, and it reruns the whole of loadData.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadData());

        setupDoor.setOnClickListener(v -> startAct(SettingsActivity.class));
        shareDoor.setOnClickListener(v -> activity.share());

        profileDoorTop.setOnClickListener(v -> startProfile());
        profileDoorBottom.setOnClickListener(v -> startProfile());
        userCreditOut.setOnClickListener(v -> startIfLogin(CreditActivity.class));
        userCoinDoor.setOnClickListener(v -> startIfLogin(CoinActivity.class));
        userBalanceDoor.setOnClickListener(v -> startIfLogin(BalanceActivity.class));
        userCouponDoor.setOnClickListener(v -> {
            if (checkLogin()) {
                startActivity(new Intent(activity, CouponActivity.class)
                        .putExtra(CouponActivity.MODE, CouponActivity.MODE_MYSELF));
            }
        });
        myCollectionDoor.setOnClickListener(v -> startIfLogin(LoveActivity.class));
        myReferrerDoor.setOnClickListener(v -> startIfLogin(MyShareActivity.class));
        // Started for a result, so the badge is read again when the message list closes.
        myMessageDoor.setOnClickListener(v -> {
            if (checkLogin()) {
                startActivityForResult(new Intent(activity, MessageListActivity.class), CODE_MESSAGE);
            }
        });
    }

    /**
     * With no user signed in, opens LoginActivity and returns false.
     */
    private boolean checkLogin() {
        // The user is read fresh on every click, so a sign-out elsewhere takes effect without
        // reloading this tab.
        if (MyApplication.getInstances().getUser() == null) {
            startAct(LoginActivity.class);
            // Returning false tells the caller to skip its own navigation.
            return false;
        }
        return true;
    }

    private void startIfLogin(Class<? extends Activity> clazz) {
        if (checkLogin()) {
            startAct(clazz);
        }
    }

    /**
     * Started for a result, so an avatar or profile change can be shown on return.
     */
    private void startProfile() {
        if (checkLogin()) {
            startActivityForResult(new Intent(activity, ProfileActivity.class), CODE_PROFILE);
        }
    }

    @Override
    public void loadData() {
        // Cleared first, so a reload requested through setFirstLoad runs only once.
        firstLoad = false;
        // Refreshed before the user check; for a signed-out user, logout then hides it again.
        showMessageBadge();
        User user = MyApplication.getInstances().getUser();
        if (user == null) {
            logout();
            // No request runs on this path, so the refresh indicator is finished here directly.
            mRefreshLayout.finishRefresh();
            return;
        }
        showUser();
        // The four requests run independently, with no fixed completion order; a failed one leaves
        // the other views as they were.
        getBalance();
        getCoin();
        getCouponCount();
        getCredit();
    }

    /**
     * Name and avatar from the stored user and profile.
     */
    private void showUser() {
        User user = MyApplication.getInstances().getUser();
        UserProfile profile = MyApplication.getInstances().getUserProfile();
        // Callers must make sure a user is stored, since user is dereferenced without a check.
        userName.setText(user.getUsername());
        // A missing profile passes null as the icon URL; the default header drawable is given as
        // the error image.
        GlideTool.loadWithError(getContext(), userIcon, profile == null ? null : profile.getIcon(),
                R.drawable.icon_user_header_default);
        // Undoes the INVISIBLE state set by logout.
        userCreditOut.setVisibility(View.VISIBLE);
    }

    private void getBalance() {
        new Request<BalanceResult>(getContext(), "获取余额") {
            @Override
            public void onSuccess(BalanceResult data, int code, String msg) {
                // Shown through String.valueOf, so the total appears in its plain Java string form
                // with no currency formatting.
                userBalance.setText(String.valueOf(data.getTotal()));
            }

            @Override
            public Call<Result<BalanceResult>> getRequest() {
                // A null source is passed when running inside the app, as BalanceFragment does.
                String source = AppUtil.isApp(getContext()) ? null : "1";
                // Page 1 is requested either way; only source depends on AppUtil.isApp.
                Call<Result<BalanceResult>> call = getTokenService(BalanceService.class).list(1, source);
                addRequest(call, TAG_BALANCE);
                return call;
            }
        }.options(new Options().refreshLayout(mRefreshLayout)).execute();
    }

    private void getCoin() {
        new Request<CoinResult>(getContext(), "获取宝币") {
            @Override
            public void onSuccess(CoinResult data, int code, String msg) {
                userCoin.setText(String.valueOf(data.getTotal()));
            }

            @Override
            public Call<Result<CoinResult>> getRequest() {
                Call<Result<CoinResult>> call = getTokenService(CoinService.class).list(1);
                addRequest(call, TAG_COIN);
                return call;
            }
        }.execute();
    }

    private void getCouponCount() {
        new Request<List<Coupon>>(getContext(), "获取优惠券") {
            // For example, a page of 10 coupons shows "10+", a page of 7 shows "7", and an empty
            // list shows "0".
            @Override
            public void onSuccess(List<Coupon> data, int code, String msg) {
                // The first page holds at most 10; a full page shows "10+".
                userCouponCount.setText(data.size() >= 10 ? data.size() + "+" : String.valueOf(data.size()));
            }

            @Override
            public Call<Result<List<Coupon>>> getRequest() {
                // Only the first page is fetched, so the count never goes beyond what that page
                // returns.
                Call<Result<List<Coupon>>> call = getTokenService(CouponService.class).getUserCoupons(1);
                addRequest(call, TAG_COUPON);
                return call;
            }
        }.execute();
    }

    private void getCredit() {
        new Request<CreditResult>(getContext(), "获取信用分") {
            @Override
            public void onSuccess(CreditResult data, int code, String msg) {
                userCredit.setText(String.valueOf(data.getTotal()));
            }

            @Override
            public Call<Result<CreditResult>> getRequest() {
                Call<Result<CreditResult>> call = getTokenService(CreditService.class).getByUser(1);
                addRequest(call, TAG_CREDIT);
                return call;
            }
        }.execute();
    }

    /**
     * The unread message count kept with the app badge.
     */
    private void showMessageBadge() {
        // A missing BADGE key reads as 0, which hides the badge.
        int count = ConfigTool.getSharedPreferences(getContext()).getInt(ConfigTool.BADGE, 0);
        if (count > 0) {
            messageBadge.setText(String.valueOf(count));
            messageBadge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the badge keeps its space and the layout does not
            // shift.
            messageBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the signed-out state.
     */
    public void logout() {
        // A broadcast can arrive before the views exist; loadData shows this state later.
        if (userName == null) {
            return;
        }
        userName.setText("登录/注册");
        userIcon.setImageResource(R.drawable.icon_user_header_default);
        // Hidden with INVISIBLE, so the row keeps its place for when showUser makes it visible
        // again.
        userCreditOut.setVisibility(View.INVISIBLE);
        userCredit.setText("");
        // The counts reset to "0", while the credit text is blanked because its row is hidden.
        userCoin.setText("0");
        userBalance.setText("0");
        userCouponCount.setText("0");
        messageBadge.setVisibility(View.INVISIBLE);
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On each show, a pending reload runs loadData, which also updates the badge; otherwise
        // only the badge is read again.
        if (!hidden) {
            if (firstLoad) {
                loadData();
            } else {
                showMessageBadge();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reading or deleting chats in the message list changes the unread count.
        if (requestCode == CODE_MESSAGE) {
            showMessageBadge();
        }
        // ProfileActivity returns ICON or PROFILE when the avatar or the profile was changed.
        if (requestCode == CODE_PROFILE
                && (resultCode == ProfileActivity.ICON || resultCode == ProfileActivity.PROFILE)) {
            // MyApplication.loadData runs before showUser reads the user and profile back; the
            // null check is needed because showUser dereferences the user.
            MyApplication.getInstances().loadData();
            if (MyApplication.getInstances().getUser() != null) {
                showUser();
            }
        }
    }
}
