/*
 * Shows one Fragment at a time in a container of the Activity's layout and tracks where back
 * leads. onCreate sets the layout chosen through the constructor, finds the header's back button
 * and title, sets the start title, then shows the start Fragment with a back button that finishes
 * the Activity. replaceCurrentFragment turns a class into an instance with getFragmentByClass and
 * passes it to changeActivityContent, which removes or hides the current Fragment; the overloads
 * taking a back class then let changeBackTarget set backFragment and the button's listener.
 * Requests tracked by the lazily made RequestManager are cancelled in onDestroy.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.tool.RequestManager;

import java.util.List;

public class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Null until the first changeActivityContent call; after that it is the Fragment last passed
     * in, even before its transaction has run, because commit only schedules the change.
     */
    protected Fragment currentFragment; // 当前Fragment

    protected int startFragmentNameTextId; // 初始Fragment 显示名称的文字资源 ID
    protected Class startFragmentClass; // 初始Fragment 显示的Fragment
    /**
     * Every add and the container check in changeActivityContent use this id, so a subclass that
     * changes it must do so before initFragments runs.
     */
    protected int activityContentId = R.id.activity_content; // Fragment显示在Activity中的哪个元素里

    ImageView btnGoBack; // 返回按钮
    TextView headerText; // 头部标题

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Bundle bundle; // Fragment Bundle 参数
    /**
     * Passed to setContentView in onCreate, so it must be set through the three-argument
     * constructor or setContentViewId before then; otherwise it stays zero.
     */
    private int contentViewId; // Activity 布局
    /**
     * What goBack shows next; null means back finishes the Activity.
     */
    protected Fragment backFragment; // 返回的Fragment
    private RequestManager requestManager;

    /**
     * Leaves the layout and the start Fragment unset, so a subclass using this constructor must
     * supply them before onCreate.
     */
    public BaseFragmentActivity() {

    }

    public BaseFragmentActivity(int contentViewId, int startFragmentNameTextId, Class startFragmentClass) {
        this.contentViewId = contentViewId;
        this.startFragmentNameTextId = startFragmentNameTextId;
        this.startFragmentClass = startFragmentClass;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentViewId);

        // bindIds must come before initViews, because setHeaderText writes to headerText, which
        // bindIds looks up.
        bindIds();
        initViews();
        initFragments();
    }

    private void bindIds() {
        btnGoBack = findViewById(R.id.go_back); // 后退按钮
        headerText = findViewById(R.id.header_title); // 标题
    }

    protected void initViews() {
        setHeaderText(startFragmentNameTextId); // 标题
    }

    protected void initFragments() {
        // A null back class makes the back button finish the Activity while the start Fragment is
        // shown.
        replaceCurrentFragment(startFragmentClass, null);
    }

    /**
     * 替换当前的 Fragment
     */
    public void replaceCurrentFragment(Class fragmentClass) {
        // Removes the current Fragment and leaves the back button's listener as it was;
        // backFragment becomes the previous Fragment.
        changeActivityContent(getFragmentByClass(fragmentClass), true);
    }

    /**
     * 替换当前的 Fragment
     */
    public void replaceCurrentFragment(Class fragmentClass, Class backClass) {
        // Hides rather than removes the current Fragment. Example: with A shown,
        // replaceCurrentFragment(B, A) hides A, adds B, and sets the back button to goBack, which
        // brings A back.
        changeActivityContent(getFragmentByClass(fragmentClass), false);
        changeBackTarget(backClass);
    }

    /**
     * 替换当前的 Fragment
     *
     * @param fragmentClass 目标Fragment 类
     * @param backClass     返回Fragment 类
     * @param replace       是否替换,如果 false 则隐藏并挂载新的。true,则移除并替换
     */
    public void replaceCurrentFragment(Class fragmentClass, Class backClass, boolean replace) {
        changeActivityContent(getFragmentByClass(fragmentClass), replace);
        changeBackTarget(backClass);
    }


    /**
     * 替换show在界面中的内容
     *
     * @param newFragment   目标 Fragment
     * @param replaceInMode 显示新fragment的方式，replace and switch show
     */
    public void changeActivityContent(Fragment newFragment, boolean replaceInMode) {
        // With a current Fragment there are four cases: remove it or hide it, then add the new one
        // to activityContentId if it is not yet added, or show it if it is. Each branch commits
        // exactly one transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 当前无 Fragment 时直接挂载新的
        if (currentFragment != null) {
            if (replaceInMode) {
                if (!newFragment.isAdded()) {
                    transaction.remove(currentFragment).add(activityContentId, newFragment).commit();
                } else {
                    transaction.remove(currentFragment).show(newFragment).commit();
                }
            } else {
                if (!newFragment.isAdded()) {
                    transaction.hide(currentFragment).add(activityContentId, newFragment).commit();
                } else {
                    transaction.hide(currentFragment).show(newFragment).commit();
                }
            }
        } else {
            // If no Fragment is current, any other Fragment left in the container is hidden and the
            // new one is added or shown, then it becomes current below.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Only Fragments in the same container are hidden, matched by their id against
                // activityContentId.
                if (fragment != newFragment && fragment.getId() == activityContentId) {
                    transaction.hide(fragment);
                }
            }
            if (!newFragment.isAdded()) {
                transaction.add(activityContentId, newFragment).commit();
            } else {
                transaction.show(newFragment).commit();
            }
        }

        // The back target defaults to the previous Fragment. The overloads that take a back class,
        // and goBack, overwrite it right after through changeBackTarget.
        backFragment = currentFragment;
        currentFragment = newFragment;
    }


    /**
     * 改变返回目标
     */
    public void changeBackTarget(Class fragmentClass) {
        // Each call replaces the back button's listener. A class is resolved through
        // getFragmentByClass, so an instance already in the Activity is reused; null clears
        // backFragment and makes the button finish the Activity.
        if (fragmentClass != null) {
            backFragment = getFragmentByClass(fragmentClass);
            btnGoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        } else {
            backFragment = null;
            btnGoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    /**
     * 根据 Fragment 类找到本 Activity 中相应的 Fragment 实例，找不到时新建一个
     */
    public Fragment getFragmentByClass(Class fragmentClass) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        // Matching is by exact class, so an instance of a subclass does not match its parent
        // class; the first match in the manager's list wins.
        for (Fragment fragment : fragments) {
            if (fragment.getClass().equals(fragmentClass)) {
                return fragment;
            }
        }

        Fragment fragment = null;
        try {
            // Needs an accessible no-argument constructor; if newInstance throws, the stack trace
            // is printed and null is returned.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }

    /**
     * 设置头部标题文字
     */
    public void setHeaderText(int text) {
        headerText.setText(text);
    }

    /**
     * 获取头部文字
     */
    public String getHeaderText() {
        return headerText.getText().toString();
    }

    /**
     * 设置头部标题文字
     */
    public void setHeaderText(String text) {
        headerText.setText(text);
    }

    public int getContentViewId() {
        return contentViewId;
    }

    public void setContentViewId(int contentViewId) {
        this.contentViewId = contentViewId;
    }

    /**
     * 头部标题的显示与隐藏
     *
     * @param isShow true 显示，false 隐藏
     */
    public void showHeaderText(boolean isShow) {
        // Switches only between VISIBLE and INVISIBLE: a GONE title stays GONE when asked to show,
        // and a hidden title keeps its layout space.
        if (isShow) {
            if (headerText.getVisibility() == View.INVISIBLE) {
                headerText.setVisibility(View.VISIBLE);
            }
        } else {
            if (headerText.getVisibility() == View.VISIBLE) {
                headerText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 头部菜单文字的显示与隐藏
     *
     * @param isShow true 显示，false 隐藏
     */
    public void showMenuText(boolean isShow) {
        // Looked up on every call instead of being kept in a field like the title.
        TextView menuText = (TextView) findViewById(R.id.menu_text);

        if (isShow) {
            if (menuText.getVisibility() == View.INVISIBLE) {
                menuText.setVisibility(View.VISIBLE);
            }
        } else {
            if (menuText.getVisibility() == View.VISIBLE) {
                menuText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 获取头部菜单按钮 View
     */
    public TextView getMenuTextView() {
        return (TextView) findViewById(R.id.menu_text);
    }

    /**
     * 设置菜单文字
     */
    public void setMenuText(int text) {
        TextView menuText = (TextView) findViewById(R.id.menu_text);
        menuText.setText(text);
    }

    /**
     * 获取菜单图标 View
     */
    public ImageView getMenuIconView() {
        return (ImageView) findViewById(R.id.menu_icon);
    }

    /**
     * 设置菜单图标
     *
     * @param drawableId 图标资源ID
     */
    public void setMenuIcon(int drawableId) {
        ImageView menuIcon = (ImageView) findViewById(R.id.menu_icon);
        menuIcon.setImageResource(drawableId);
    }

    /**
     * 头部菜单图标的显示与隐藏
     *
     * @param isShow true 显示，false 隐藏
     */
    public void showMenuIcon(boolean isShow) {
        ImageView menuIcon = getMenuIconView();

        // Same VISIBLE/INVISIBLE rule as showHeaderText; a GONE icon is left unchanged.
        if (isShow) {
            if (menuIcon.getVisibility() == View.INVISIBLE) {
                menuIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (menuIcon.getVisibility() == View.VISIBLE) {
                menuIcon.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 获取 Fragment创建时的bundle 参数
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * 设置 Fragment创建时的bundle 参数
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * 获取当前页的 {@link RequestManager}
     */
    public RequestManager getRequestManager() {
        // Made on first use and kept for the Activity's lifetime so onDestroy can cancel what it
        // tracks; if never requested, onDestroy has nothing to cancel.
        if (requestManager == null) {
            requestManager = new RequestManager();
        }

        return requestManager;
    }

    /**
     * 返回上级页面,存在上级页面就返回,否则退出
     */
    public void goBack() {
        // Example: after replaceCurrentFragment(B, A), back removes B, shows A, and resets the
        // target, so the next back press finishes the Activity.
        if (backFragment != null) {
            changeActivityContent(backFragment, true);
            changeBackTarget(null);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();

            // Returning false without calling super skips the default back-key handling, leaving
            // goBack to decide whether the Activity closes.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (requestManager != null) {
            // Pending requests are cancelled before the Activity is torn down.
            requestManager.cancelAll();
        }

        super.onDestroy();
    }
}
