/*
 * Hosts the app's four main screens under a bottom tab bar and switches between them by hiding and
 * showing fragments rather than replacing them. initNavigation builds the tabs and adds or
 * recovers the four fragments by tag. Tab selections then flow through onSelected into
 * showFragment, which tracks the visible one in currentFragmentTag. Login and logout broadcasts
 * call into the fragment fields directly, so those fields must be set before a broadcast arrives.
 * The activity also opens a share panel whose results come back through onActivityResult and
 * umShareListener. It requires two back presses within two seconds to close.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.custom.CustomBottomNavItem;
import com.gartebex.app.common.util.AuthTool;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.common.util.VersionTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.fragment.FindFragment;
import com.gartebex.app.gartebex_app.fragment.HomeFragment;
import com.gartebex.app.gartebex_app.fragment.MyselfFragment;
import com.gartebex.app.gartebex_app.fragment.OrderFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class MainActivity extends BaseActivity implements OnTabItemSelectedListener {

    @BindView(R.id.bottom_navigation_bar)
    public PageNavigationView bottomNavigationBar;
    /**
     * Kept in the same order as the tabs were added, so an index from onSelected or setCurrentItem
     * refers to the same entry here.
     */
    public CustomBottomNavItem[] navItems;

    public static final String TAG_HOME = "home";
    public static final String TAG_FIND = "find";
    public static final String TAG_ORDER = "order";
    public static final String TAG_MYSELF = "myself";
    /**
     * Must always name a fragment added in initNavigation; showFragment hides whatever fragment
     * this tag finds.
     */
    private String currentFragmentTag = TAG_HOME; // 记录当前加载的Fragment
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private OrderFragment orderFragment;
    private MyselfFragment myselfFragment;

    /**
     * Set by the first back press and cleared by handler two seconds later; while it is true, the
     * next back press finishes the activity.
     */
    private boolean isExit = false;

    /**
     * Plain holder for a location set and read through setCurrentPosition and getCurrentPosition;
     * nothing in this class fills it itself.
     */
    private LatLng currentPosition = null;
    private NavigationController navigationController;

    @Override
    public void init() {
        initBroadcastReceivers();
        AuthTool.init(AuthTool.Type.APP);
    }

    /**
     * 初始化广播
     */
    private void initBroadcastReceivers() {
        addReceiver(new LogoutReceiver(), BroadAction.getBroadAction(this, "LOGOUT"));
        addReceiver(new LoginReceiver(), BroadAction.getBroadAction(this, "LOGIN"));
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this, R.color.blue);
        initNavigation();

        VersionTool versionTool = new VersionTool(this);
        versionTool.checkNewVersion();
    }

    /**
     * 初始化底部导航
     */
    private void initNavigation() {
        CustomBottomNavItem home = new CustomBottomNavItem(this, R.drawable.icon_home, R.drawable.icon_home_selected, getString(R.string.home));
        CustomBottomNavItem find = new CustomBottomNavItem(this, R.drawable.icon_find, R.drawable.icon_find_selected, getString(R.string.find));
        CustomBottomNavItem order = new CustomBottomNavItem(this, R.drawable.icon_order, R.drawable.icon_order_selected, getString(R.string.order));
        CustomBottomNavItem mine = new CustomBottomNavItem(this, R.drawable.icon_main_user, R.drawable.icon_main_user_selected, getString(R.string.mine));
        navigationController = bottomNavigationBar.custom()
                .addItem(home)
                .addItem(find)
                .addItem(order)
                .addItem(mine)
                .build();

        navItems = new CustomBottomNavItem[]{home, find, order, mine};
        navigationController.addTabItemSelectedListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager still holds the fragments under their tags, so
        // they are looked up before any are created.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(TAG_HOME);
        findFragment = (FindFragment) fragmentManager.findFragmentByTag(TAG_FIND);
        orderFragment = (OrderFragment) fragmentManager.findFragmentByTag(TAG_ORDER);
        myselfFragment = (MyselfFragment) fragmentManager.findFragmentByTag(TAG_MYSELF);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // If any one of the four is missing, all four are newly created and added with their tags.
        // Otherwise the existing home fragment is shown. In both cases only home is left visible,
        // matching currentFragmentTag's starting value of TAG_HOME.
        if (homeFragment == null || findFragment == null || orderFragment == null || myselfFragment == null) {
            homeFragment = new HomeFragment();
            findFragment = new FindFragment();
            orderFragment = new OrderFragment();
            myselfFragment = new MyselfFragment();
            transaction.add(R.id.activity_content, homeFragment, TAG_HOME);
            transaction.add(R.id.activity_content, findFragment, TAG_FIND);
            transaction.add(R.id.activity_content, orderFragment, TAG_ORDER);
            transaction.add(R.id.activity_content, myselfFragment, TAG_MYSELF);
        } else {
            transaction.show(homeFragment);
        }
        transaction.hide(findFragment);
        transaction.hide(orderFragment);
        transaction.hide(myselfFragment);
        transaction.commit();
    }

    /**
     * 显示Fragment。
     */
    public void showFragment(String tag) {
        // Selecting the tab that is already current does nothing. Otherwise the current fragment
        // is hidden and the requested one is shown only if it is hidden. The tag is updated only
        // after the transaction is committed.
        if (tag.equals(currentFragmentTag)) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment hide = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        transaction.hide(hide);
        Fragment gartebex = getSupportFragmentManager().findFragmentByTag(tag);
        if (gartebex.isHidden()) {
            transaction.show(gartebex);
        }
        transaction.commit();
        this.currentFragmentTag = tag;
    }

    public void share() {
        UMWeb web = new UMWeb("https://app.example");
        web.setTitle("示例应用");//标题
        web.setThumb(new UMImage(this, R.drawable.logo_bg_white));  //缩略图
        web.setDescription("开启休闲娱乐生活方式新纪元");//描述

        SHARE_MEDIA[] displayList = {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA
        };

        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(displayList)
                .setCallback(umShareListener)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on to the share SDK so that umShareListener receives the outcome of a
        // share that left the app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handling. For example, a press at t=0 shows the exit
        // toast, a second press before t=2000 ms finishes the activity, and a press after that
        // only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出App操作
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            toast(getString(R.string.exit_app_info));
            // The delayed message is what clears isExit; its content is not used.
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    public LatLng getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(LatLng latLng) {
        this.currentPosition = latLng;
    }

    /**
     * Selecting a tab through the controller is expected to reach onSelected like a user tap, so
     * the fragment switch happens there.
     */
    public void setCurrentItem(int index) {
        navigationController.setSelect(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            loading("正在加载");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            success("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            error("分享失败,原因:" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            info("您取消了分享");
        }
    };

    /**
     * 底部导航栏点击监听
     */
    @Override
    public void onSelected(int index, int old) {
        // Only tabs 1 to 3 set a status bar color, so returning to tab 0 keeps the color set by
        // the tab shown before it.
        switch (index) {
            case 0:
                showFragment(TAG_HOME);
                break;
            case 1:
                setStatusBarColor(R.color.darkGray);
                showFragment(TAG_FIND);
                break;
            case 2:
                setStatusBarColor(R.color.darkGray);
                showFragment(TAG_ORDER);
                break;
            case 3:
                setStatusBarColor(R.color.blue);
                showFragment(TAG_MYSELF);
                break;
        }
    }

    @Override
    public void onRepeat(int index) {

    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(getColorByRes(colorRes));
    }

    /**
     * 退出登录广播
     */
    class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the fragment fields from initNavigation directly and calls logout on both
            // fragments whether they are shown or hidden.
            myselfFragment.logout();
            orderFragment.logout();
        }
    }

    /**
     * 重新登录广播
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            homeFragment.setFirstLogin();
            // A hidden profile fragment is only flagged to load on its next first load, while a
            // visible one reloads at once. The home fragment is told about the login in both
            // cases.
            if (myselfFragment.isHidden()) {
                myselfFragment.setFirstLoad(true);
            } else {
                myselfFragment.loadData();
            }
        }
    }

}
