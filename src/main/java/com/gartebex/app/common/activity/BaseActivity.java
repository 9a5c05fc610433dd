/*
 * Base activity that gives each subclass a fixed start-up sequence in onCreate and a set of shared
 * helpers. Start-up runs init, the optional layout, ButterKnife binding, initView, an optional
 * loading dialog and, by default, loadData. The helpers cover QMUI tip dialogs with timed
 * dismissal, Retrofit calls tracked by tag, broadcast receivers, a stack of fragments kept by tag
 * in one container, and page counting for refresh and load-more lists. onDestroy undoes the shared
 * state: it cancels the tracked calls, drops pending handler callbacks, hides the tip and
 * unregisters the receivers. setFragmentContentId must be called before any fragment is added.
 */
package com.gartebex.app.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gartebex.app.common.R;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.custom.LoadingDialog;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.common.tool.RequestManager;
import com.gartebex.app.common.tool.RequestTool;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 各个模块activity父类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Auto-dismiss delay in milliseconds (2000 ms = 2 s) used by the showTipDialog overload that
     * takes no explicit time.
     */
    private final static int DISMISS_TIME_DEFAULT = 2000;
    /**
     * 用于跳入消失
     */
    private Handler mainHandler = new Handler();
    /**
     * 是否是第一次加载数据, 可用于添加加载动画
     */
    private boolean firstLoadData = true;
    /**
     * Page counter starting at 1: setData advances it only when a page returned items, and
     * resetPage, reloadData and the refresh listener put it back to 1.
     */
    private int page = 1;
    /**
     * At most one tip dialog is tracked, because showTipDialog dismisses a showing one before it
     * stores the new one here.
     */
    private QMUITipDialog tipDialog;
    /**
     * Set only when needLoadingPreview returns true, so getLoadingDialog returns null otherwise.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created lazily by addReceiver and kept so that onDestroy can unregister each registered
     * receiver.
     */
    private List<BroadcastReceiver> receivers;
    /**
     * Container view id for every fragment transaction; it stays -1 until setFragmentContentId is
     * called.
     */
    private int fragmentContentId = -1;
    /**
     * 存放请求标签
     */
    private RequestManager requestManager;

    /**
     * fragment的tag存储
     */
    private List<String> fragmentTags;

    /**
     * 当前显示界面的fragment
     */
    private String currentFragmentTag;

    /**
     * init runs before the layout is set and ButterKnife.bind after it, so bound views are usable
     * from initView onward; the loading dialog is shown before the automatic loadData so it covers
     * the first load.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
        // Returning 0 from getLayoutId skips setContentView, leaving layout setup to initView.
        if (this.getLayoutId() != 0) {
            this.setContentView(this.getLayoutId());
        }
        ButterKnife.bind(this);
        this.initView(savedInstanceState);

        if (this.needLoadingPreview()) {
            // Cancel and back on the loading view both finish the activity, while retry runs
            // loadData again.
            this.loadingDialog = new LoadingDialog(this) {
                @Override
                public LoadingView.Config getConfig() {

                    return new LoadingView.Config() {
                        @Override
                        public void onCancel() {
                            BaseActivity.this.finish();
                        }

                        @Override
                        public void onRetry() {
                            BaseActivity.this.loadData();
                        }

                        @Override
                        public void onBack() {
                            BaseActivity.this.finish();
                        }
                    };
                }
            };
            this.loadingDialog.show();
        }

        // Runs after initView and the loading dialog unless a subclass overrides loadDataAutomatic
        // to return false.
        if (this.loadDataAutomatic()) {
            this.loadData();
        }

        //友盟推送应用启动
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 获取一个随机的请求标签
     */
    public String getRandomTag() {
        return RequestManager.getRandomTag();
    }

    /**
     * 根据tag获取请求
     */
    public Call getRequest(String tag) {
        // requestManager is created lazily, so this returns null until a request has been added or
        // initRequestManager has been called.
        return this.requestManager == null ? null : this.requestManager.getRequest(tag);
    }

    /**
     * 根据tag获取请求
     */
    public Call getCloneRequest(String tag) {
        // Same lazy-manager rule as getRequest: null when nothing has been tracked yet.
        if (this.requestManager == null) {
            return null;
        }
        return this.requestManager.getCloneRequest(tag);
    }

    public void addRequest(Call call, String tag) {
        // Tracked calls are cancelled together by cancelAll in onDestroy.
        if (this.requestManager == null) {
            this.requestManager = new RequestManager();
        }
        this.requestManager.addRequest(call, tag);
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * Creates the manager without adding a call, for code that uses getRequestManager directly.
     */
    public void initRequestManager() {
        if (this.requestManager == null) {
            this.requestManager = new RequestManager();
        }
    }


    /**
     * 添加fragment时需要设置其id
     */
    public void setFragmentContentId(int fragmentContentId) {
        this.fragmentContentId = fragmentContentId;
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(this, this.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void toastLong(int resId) {
        Toast.makeText(this, this.getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * 显示纯提示文本，默认dismiss时间
     */
    public void tip(int resId, DialogInterface.OnDismissListener... onDismissListener) {
        tip(this.getString(resId), onDismissListener);
    }

    /**
     * 显示纯提示文本，默认dismiss时间
     */
    public void tip(String text, DialogInterface.OnDismissListener... onDismissListener) {
        // Only the first dismiss listener passed is used; extra ones are ignored, and none means
        // no listener is set.
        this.showTipDialog(text, QMUITipDialog.Builder.ICON_TYPE_NOTHING, onDismissListener.length == 0 ? null : onDismissListener[0]);
    }

    /**
     * 显示info
     */
    public void info(int resId, DialogInterface.OnDismissListener... onDismissListener) {
        info(this.getString(resId), onDismissListener);
    }

    /**
     * 显示info
     */
    public void info(String info, DialogInterface.OnDismissListener... onDismissListener) {
        this.showTipDialog(info, QMUITipDialog.Builder.ICON_TYPE_INFO, onDismissListener.length == 0 ? null : onDismissListener[0]);
    }

    /**
     * 显示success
     */
    public void success(int resId, DialogInterface.OnDismissListener... onDismissListener) {
        success(this.getString(resId), onDismissListener);
    }

    /**
     * 显示success
     */
    public void success(String info, DialogInterface.OnDismissListener... onDismissListener) {
        this.showTipDialog(info, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, onDismissListener.length == 0 ? null : onDismissListener[0]);
    }

    /**
     * 显示error
     */
    public void error(int resId, DialogInterface.OnDismissListener... onDismissListener) {
        this.error(this.getString(resId), onDismissListener);
    }

    /**
     * 显示error
     */
    public void error(String info, DialogInterface.OnDismissListener... onDismissListener) {
        this.showTipDialog(info, QMUITipDialog.Builder.ICON_TYPE_FAIL, onDismissListener.length == 0 ? null : onDismissListener[0]);
    }

    /**
     * 显示loading，无dismiss时间，不能取消。
     * 消失的接口方法见{@link QMUITipDialog#dismiss()}
     */
    public void loading(DialogInterface.OnDismissListener... onDismissListener) {
        this.loading(R.string.loading, onDismissListener);
    }

    /**
     * 显示loading，无dismiss时间，不能取消。
     * 消失的接口方法见{@link QMUITipDialog#dismiss()}
     */
    public void loading(int resId, DialogInterface.OnDismissListener... onDismissListener) {
        this.loading(this.getString(resId), onDismissListener);
    }

    public void loading(String text, DialogInterface.OnDismissListener... onDismissListener) {
        // A dismiss time of 0 means no auto-dismiss, so the loading tip stays until hideTip is
        // called, getTipDialog().dismiss() is called, or the next showTipDialog replaces it.
        this.showTipDialog(text, QMUITipDialog.Builder.ICON_TYPE_LOADING, 0, onDismissListener.length == 0 ? null : onDismissListener[0]);
    }

    /**
     * 显示提示Dialog，默认时间2s, icon type详见{@link QMUITipDialog.Builder}
     */
    public void showTipDialog(String text, int iconType, DialogInterface.OnDismissListener... onDismissListener) {
        // Same as the four-argument overload but with the 2000 ms default delay.
        this.showTipDialog(text, iconType, DISMISS_TIME_DEFAULT, onDismissListener.length == 0 ? null : onDismissListener[0]);

    }

    /**
     * 显示提示Dialog， icon type详见{@link QMUITipDialog.Builder}
     *
     * @param dismissTime 无dismiss的时候需要手动dismiss，0代表不会自动dismiss，可在success，error等地方调用{@link QMUITipDialog#dismiss()}
     */
    public void showTipDialog(String text, int iconType, int dismissTime) {
        this.showTipDialog(text, iconType, dismissTime, null);
    }

    /**
     * 显示提示Dialog， icon type详见{@link QMUITipDialog.Builder}
     *
     * @param dismissTime 无dismiss的时候需要手动dismiss，0代表不会自动dismiss，可在success，error等地方调用{@link QMUITipDialog#dismiss()}
     */
    public void showTipDialog(String text, int iconType, int dismissTime, DialogInterface.OnDismissListener onDismissListener) {
        // Dismissing the old tip here also fires its own dismiss listener, if it had one.
        if (this.tipDialog != null && this.tipDialog.isShowing()) {
            this.tipDialog.dismiss();
        }
        this.tipDialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(text).create();
        if (onDismissListener != null) {
            this.tipDialog.setOnDismissListener(onDismissListener);
        }
        this.tipDialog.show();

        if (dismissTime != 0) {
            // The runnable captures this particular dialog, not the field. For example, a tip at 0
            // s followed by loading at 1 s: the 2 s timer dismisses only the first tip and leaves
            // the loading tip showing.
            final QMUITipDialog shownDialog = this.tipDialog;
            // Pending dismissals are dropped in onDestroy through
            // removeCallbacksAndMessages(null).
            this.mainHandler.postDelayed(() -> {
                shownDialog.dismiss();
            }, dismissTime);
        }
    }

    public QMUITipDialog getTipDialog() {
        return this.tipDialog;
    }

    public LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    public void hideTip() {
        // Does nothing when no tip exists or it is already hidden.
        if (this.tipDialog != null && this.tipDialog.isShowing()) {
            this.tipDialog.dismiss();
        }
    }

    /**
     * 添加广播接收器
     */
    public void addReceiver(BroadcastReceiver receiver, String broadcastAction) {
        // Each receiver is registered for a single action and remembered, so onDestroy can
        // unregister it.
        if (this.receivers == null) {
            this.receivers = new ArrayList<>();
        }
        this.receivers.add(receiver);
        this.registerReceiver(receiver, new IntentFilter(broadcastAction));

    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy: first the tracked requests are cancelled, then
        // pending dismissals are removed so none runs after destruction.
        if (this.requestManager != null) {
            this.requestManager.cancelAll();
        }
        this.mainHandler.removeCallbacksAndMessages(null);
        this.hideTip();

        if (this.receivers != null) {
            for (BroadcastReceiver broadcastReceiver : this.receivers) {
                this.unregisterReceiver(broadcastReceiver);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for the back key, so back navigation is decided by onKeyBack
        // rather than the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onKeyBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Override point for back presses; the default pops one fragment or finishes through goBack.
     */
    public void onKeyBack() {
        this.goBack();
    }

    /**
     * 界面内部后退一层
     */
    public void goBack() {
        //只存在最后一个fragment或者未初始化fragmentTags，直接finish
        if (this.fragmentTags == null || this.fragmentTags.size() == 1) {
            if (!this.beforeFinish()) return;
            this.finish();
            return;
        }

        // Guard for the case where tags are tracked but none is current, so there is nothing to
        // pop.
        if (this.currentFragmentTag == null) {
            return;
        }

        // Each successful add appends its tag and makes it current, so cindex - 1 is the fragment
        // underneath. For example, tags ["0","1","2"] with current "2" give backTag "1", a list of
        // ["0","1"] and a current of "1".
        int cindex = this.fragmentTags.indexOf(this.currentFragmentTag);
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String backTag = this.fragmentTags.get(cindex - 1);
        // The popped fragment is removed, not hidden, while the one beneath was only hidden when
        // it was covered, so it can be shown again.
        transaction.remove(manager.findFragmentByTag(this.currentFragmentTag)).show(manager.findFragmentByTag(backTag)).commit();
        this.fragmentTags.remove(cindex);
        this.currentFragmentTag = backTag;

    }

    /**
     * finish之前
     *
     * @return 如果返回true则继续执行finish，否则不执行
     */
    public boolean beforeFinish() {
        // Returning false cancels finish in goBack; the other finish calls here, such as the
        // loading dialog's cancel and back, do not consult it.
        return true;
    }

    /**
     * 向界面添加一个业务Fragment
     */
    public void addFragment(Fragment fragment, String tag) throws Exception {
        // A duplicate tag throws before any transaction starts, so nothing is added.
        if (this.fragmentTags == null) {
            this.fragmentTags = new ArrayList<>();
        } else {
            if (this.fragmentTags.contains(tag)) {
                throw new Exception("tag值重复");
            }
        }

        FragmentManager manager = this.getSupportFragmentManager();
        // Bookkeeping is updated right after commit, although the commit itself is carried out
        // later by the FragmentManager.
        FragmentTransaction transaction = manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        //隐藏之前的
        if (this.currentFragmentTag != null) {
            // The previous fragment is hidden rather than removed, so that goBack can show it
            // again.
            transaction.hide(manager.findFragmentByTag(this.currentFragmentTag));
        }

        transaction.add(this.fragmentContentId, fragment, tag).commit();
        this.fragmentTags.add(tag);
        this.currentFragmentTag = tag;
    }

    /**
     * 添加一个业务Fragment
     */
    public void addFragment(Fragment fragment) {
        try {
            // The generated tag is the current stack size: the first fragment gets "0", the next
            // "1". If an explicit tag "1" was added first, the list is ["1"] and the generated "1"
            // collides; the exception is printed and the fragment is not added.
            if (this.fragmentTags == null) {
                this.fragmentTags = new ArrayList<>();
            }
            this.addFragment(fragment, String.valueOf(this.fragmentTags.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFragment(Class<? extends Fragment> clazz) {
        try {
            // Needs an accessible no-argument constructor; if instantiation fails, the error is
            // printed and nothing is added.
            addFragment(clazz.newInstance());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以数组形式向界面添加业务Fragment
     *
     * @param fragments Fragment集合
     * @param tags      对应fragment的tag集合
     * @throws Exception tag出现重复
     */
    public void addFragments(List<Fragment> fragments, List<String> tags) throws Exception {
        // Every fragment goes into one transaction. Each tag is checked against existing tags and
        // those added earlier in the same call, and the last fragment becomes current. The tags
        // list must be at least as long as the fragments list.
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (this.currentFragmentTag != null) {
            transaction.hide(manager.findFragmentByTag(this.currentFragmentTag));
        }
        for (int i = 0; i < fragments.size(); i++) {
            //空fragmentTags初始化
            if (this.fragmentTags == null) {
                this.fragmentTags = new ArrayList<>();
            }
            if (this.fragmentTags.contains(tags.get(i))) {
                throw new Exception("tag值重复");
            }
            this.fragmentTags.add(tags.get(i));
            transaction.add(this.fragmentContentId, fragments.get(i), tags.get(i));

            if (i == fragments.size() - 1) {
                this.currentFragmentTag = tags.get(i);
            }
        }
        transaction.commit();
    }

    /**
     * 根据类名获取存在的Fragment
     *
     * @param clazz Fragment class
     * @param <T>   返回类型
     * @return 如果无符合类型，返回null
     */
    public <T> T getFragment(Class<T> clazz) {
        // Matching uses the exact class, so subclasses do not match; the first match in the
        // FragmentManager's list order is cast to T unchecked.
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.getClass().equals(clazz)) {
                return (T) fragment;
            }
        }

        return null;
    }

    /**
     * 是否第一次加载
     */
    public boolean isFirstLoadData() {
        return firstLoadData;
    }

    public void setFirstLoadData(boolean firstLoadData) {
        this.firstLoadData = firstLoadData;
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void resetPage() {
        this.page = 1;
    }

    public void toNextPage() {
        this.page++;
    }

    public boolean isFirstPage() {
        return this.page == 1;
    }

    public void reloadData() {
        // Resetting to page 1 first makes setData replace the adapter's data instead of appending
        // to it.
        this.resetPage();
        this.loadData();
    }

    /**
     * 获取一个service接口
     */
    public <T> T getService(Class<T> clazz) {
        return RequestTool.create(clazz);
    }

    public <T> T getTokenService(Class<T> clazz) {
        // Like getService, but passes true as the second argument to RequestTool.create.
        return RequestTool.create(clazz, true);
    }

    /**
     * 根据资源文件获取颜色
     *
     * @param colorRes 颜色cecourse，例如R.color.xxx
     */
    public int getColorByRes(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * Override to return true to show the LoadingDialog in onCreate, after initView and before the
     * automatic loadData.
     */
    public boolean needLoadingPreview() {
        return false;
    }

    /**
     * 可通过复写此方法初始化activity内的View和一些参数
     */
    public void init() {

    }

    /**
     * 是否自动执行loadData
     * 默认true，不需要时重写false
     */
    public boolean loadDataAutomatic() {
        // When overridden to return false, the subclass must trigger loadData itself.
        return true;
    }

    /**
     * 解析并初始化界面数据
     */
    public void loadData() {

    }

    /**
     * 刷新(page===1)时{@link #setData}会调用{@link BaseAdapter#setData(List)}并执行{@link BaseAdapter#notifyDataSetChanged()}
     * 加载更多(page!==1)时{@link #setData}会在原有data之后添加data并执行{@link BaseAdapter#notifyDataSetChanged()}
     * 子页面都需要调用此方法实现分页以及初始化数据
     *
     * @param data            添加的数据
     */
    protected void setData(List data, BaseAdapter adapter, RefreshLoadMoreView refreshLoadMore) {
        // Example: page 1 with 10 items replaces the data, hides the empty view, enables load-more
        // and moves to page 2. Page 2 with 0 items appends nothing, disables load-more and stays
        // on page 2. Page 1 with 0 items shows the empty view and stays on page 1.
        int page = this.getPage();

        if (page == 1) {//刷新
            adapter.setData(data);
            adapter.notifyDataSetChanged();

            //空数据处理
            if (data.size() == 0) {
                // The empty view only moves between INVISIBLE and VISIBLE; if it is GONE, it is
                // left as it is.
                if (refreshLoadMore.emptyView.getVisibility() == View.INVISIBLE) {
                    refreshLoadMore.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (refreshLoadMore.emptyView.getVisibility() == View.VISIBLE) {
                    refreshLoadMore.emptyView.setVisibility(View.INVISIBLE);
                }
            }
        } else {//分页
            if (data.size() > 0) {
                // Appends into the adapter's own list, so getData must return a mutable list.
                adapter.getData().addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
        // Load-more stays enabled only while the last page returned items.
        refreshLoadMore.refreshLayout.setEnableLoadMore(data.size() > 0);

        if (data.size() > 0) {
            this.toNextPage();
        }

        // Cleared after the first call, so isFirstLoadData is true only until the first page has
        // been handled.
        if (this.isFirstLoadData()) {
            this.setFirstLoadData(false);
        }
    }

    /**
     * 初始化布局，或向界面中添加Fragment
     *
     * @param savedInstanceState activity保存的状态信息，可用于还原Fragment
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 获取视图资源，用于bindView
     * 如果返回0，就不用调用了
     *
     * @return 资源id
     */
    public abstract int getLayoutId();

    /**
     * 刷新初始化
     */
    public void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        // Pull-to-refresh returns to page 1 before loading, while load-more loads the page setData
        // already advanced to; after the first page, for example, it requests page 2.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            resetPage();
            loadData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> {
            loadData();
        });
    }

    public void startAct(Intent intent) {
        startActivity(intent);
    }

    public void startAct(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startAct(Class<? extends Activity> clazz, Bundle bundle) {
        // The bundle's extras are copied into the new Intent.
        startActivity(new Intent(this, clazz).putExtras(bundle));
    }

    public Handler getMainHandler() {
        // Callbacks posted through this handler are dropped in onDestroy together with the tip
        // dismissals.
        return this.mainHandler;
    }
}
