/*
 * Base class for the app's fragments. It inflates the layout given by getContentViewId, binds its
 * views, calls initView, and then calls loadData unless loadDataAutomatic returns false. It keeps
 * per-fragment paging state (page starting at 1 and a first-load flag) and a lazily created
 * RequestManager for calls registered through addRequest. It also tracks broadcast receivers added
 * through addReceiver and shows at most one QMUI tip dialog at a time. onDestroy cancels
 * registered requests, unregisters receivers, drops pending handler tasks and hides the dialog.
 * setData applies one page of results to an adapter and advances the page.
 */
package com.gartebex.app.common.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gartebex.app.common.R;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.common.tool.RequestManager;
import com.gartebex.app.common.tool.RequestTool;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <p>Fragment基类</p>
 */
public abstract class BaseFragment extends Fragment{
    /**
     * Stays true until setData handles the first response. Subclasses pass it to their request
     * options.
     */
    private boolean firstLoadData = true;

    /**
     * 默认请求分页第一页值
     */
    private int page = 1;

    /**
     * Created on the first addRequest or initRequestManager call. Until then getRequest and
     * getCloneRequest return null.
     */
    private RequestManager requestManager;

    private QMUITipDialog tipDialog;

    private static final int DISMISS_TIME_DEFAULT = 1500;

    /**
     * A no-argument Handler uses the looper of the thread that constructs the fragment, so delayed
     * dialog dismissals run on that thread.
     */
    private Handler mainHandler = new Handler();

    private List<BroadcastReceiver> receivers;

    /**
     * 获取界面ID
     * @return
     */
    @LayoutRes
    public abstract int getContentViewId();

    /**
     * Fragment创建方法
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init hook runs right after super.onCreate. A subclass's code placed after its own
        // super.onCreate call therefore runs after init.
        init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(getContentViewId(), container, false);
        // Views are bound before initView so subclasses can use their bound fields there.
        ButterKnife.bind(this, root);
        initView(inflater, container, savedInstanceState);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loading starts only after onCreateView has finished, so adapters set up in initView
        // already exist.
        if (loadDataAutomatic()) {
            loadData();
        }
    }

    public void runOnUiThread(Runnable action) {
        getActivity().runOnUiThread(action);
    }

    public boolean loadDataAutomatic() {
        return true;
    }

    public String getRandomTag() {
        return RequestManager.getRandomTag();
    }

    public Call getRequest(String tag) {
        return null == requestManager ? null : requestManager.getRequest(tag);
    }

    public Call getCloneRequest(String tag) {
        return null == requestManager ? null : requestManager.getCloneRequest(tag);
    }

    /**
     * 添加请求到Fragment管理
     * @param call
     * @param tag 请求标示
     */
    public void addRequest(Call call, String tag) {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        requestManager.addRequest(call, tag);
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public void initRequestManager() {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
    }

    /**
     * <P>弹出文本toast</P>
     * @param text
     */
    public void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void toast(int textRes) {
        Toast.makeText(getContext(), getString(textRes), Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    public void toastLong(int textRes) {
        Toast.makeText(getContext(), getString(textRes), Toast.LENGTH_LONG).show();
    }

    /**
     * show tip dialog
     * @param tipRes
     * @param listeners
     */
    public void tip(int tipRes, DialogInterface.OnDismissListener ... listeners) {
        tip(getString(tipRes), listeners);
    }

    /**
     * show tip dialog
     * @param tip
     * @param listeners
     */
    public void tip(String tip, DialogInterface.OnDismissListener ... listeners) {
        // Only the first dismiss listener is used; any further ones are ignored.
        showTipDialog(tip, QMUITipDialog.Builder.ICON_TYPE_NOTHING, listeners.length == 0 ? null : listeners[0]);
    }

    /**
     * show info tip dialog
     * @param infoRes
     * @param listeners
     */
    public void info(int infoRes, DialogInterface.OnDismissListener... listeners) {
        info(getString(infoRes), listeners);
    }

    /**
     * show info tip dialog
     * @param info
     * @param listeners
     */
    public void info(String info, DialogInterface.OnDismissListener... listeners) {
        showTipDialog(info, QMUITipDialog.Builder.ICON_TYPE_INFO, listeners.length == 0 ? null : listeners[0]);
    }

    public void success(int msgId, DialogInterface.OnDismissListener... listeners) {
        success(getString(msgId), listeners);
    }

    public void success(String message, DialogInterface.OnDismissListener... listeners) {
        showTipDialog(message, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, listeners.length == 0 ? null : listeners[0]);
    }

    public void error(int msgId, DialogInterface.OnDismissListener... listeners) {
        error(getString(msgId), listeners);
    }

    public void error(String message, DialogInterface.OnDismissListener... listeners) {
        showTipDialog(message, QMUITipDialog.Builder.ICON_TYPE_FAIL, listeners.length == 0 ? null : listeners[0]);
    }

    public void loading(DialogInterface.OnDismissListener... listeners) {
        loading(R.string.loading, listeners);
    }

    public void loading(int msgId, DialogInterface.OnDismissListener... listeners) {
        loading(getString(msgId), listeners);
    }

    /**
     * <p>显示loading dialog</p>
     * @param message
     * @param listeners
     */
    public void loading(String message, DialogInterface.OnDismissListener... listeners) {
        // A duration of 0 turns off auto-dismiss, so the loading dialog stays until hideTip or the
        // next dialog closes it.
        showTipDialog(message, QMUITipDialog.Builder.ICON_TYPE_LOADING, 0, listeners.length == 0 ? null : listeners[0]);
    }

    /**
     * <p>弹出Tip对话</p>
     * @param message
     * @param type
     * @param listeners
     */
    public void showTipDialog(String message, int type, DialogInterface.OnDismissListener ... listeners) {
        // Tips without an explicit duration close after DISMISS_TIME_DEFAULT, which is 1500 ms.
        showTipDialog(message, type, DISMISS_TIME_DEFAULT, listeners.length == 0 ? null : listeners[0]);
    }

    public void showTipDialog(String message, int type, int duration) {
        showTipDialog(message, type, duration, null);
    }

    /**
     * <p>弹出显示对话框</p>
     * @param message
     * @param type
     * @param duration 消失间隔时间
     * @param listener
     */
    public void showTipDialog(String message, int type, int duration, DialogInterface.OnDismissListener listener) {
        // Only one tip dialog is tracked: a dialog still showing is dismissed before it is
        // replaced.
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(type)
                .setTipWord(message)
                .create();

        if (null != listener) {
            tipDialog.setOnDismissListener(listener);
        }

        tipDialog.show();

        // With any nonzero duration, the dialog is dismissed that many milliseconds after being
        // shown. For example, tip() closes its dialog after 1500 ms.
        if (duration != 0) {
            // The delayed task keeps its own reference, so it dismisses only the dialog shown here.
            final QMUITipDialog shownDialog = tipDialog;
            mainHandler.postDelayed(() -> shownDialog.dismiss(), duration);
        }
    }

    public QMUITipDialog getTipDialog() {
        return this.tipDialog;
    }

    /**
     * <p>隐藏显示的对话框</p>
     */
    public void hideTip() {
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 添加广播变量
     * @param receiver
     * @param action
     */
    public void addReceiver(BroadcastReceiver receiver, String action) {
        if (null == receivers) {
            receivers = new ArrayList<>();
        }

        // Each receiver is registered on the host activity. onDestroy unregisters every receiver
        // in this list through the activity.
        receivers.add(receiver);
        getActivity().registerReceiver(receiver, new IntentFilter(action));
    }

    @Override
    public void onDestroy() {
        if (null != requestManager) {
            requestManager.cancelAll();
        }

        if (null != receivers) {
            for (BroadcastReceiver receiver : receivers) {
                getActivity().unregisterReceiver(receiver);
            }
        }

        // The null token removes every pending task, including delayed dismissals, so none runs
        // after destroy. hideTip then closes any dialog still showing.
        mainHandler.removeCallbacksAndMessages(null);
        hideTip();

        super.onDestroy();
    }

    /**
     * 初始化方法
     */
    public void init() {

    }

    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    public boolean isFirstLoadData() {
        return firstLoadData;
    }

    public void setFirstLoadData(boolean firstLoadData) {
        this.firstLoadData = firstLoadData;
    }

    public void loadData() {

    }

    public int getPage() {
        return page;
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

    /**
     * Resetting to page 1 first makes setData-style handling replace the list rather than append
     * to it.
     */
    public void reloadData() {
        resetPage();
        loadData();
    }

    public <T> T getService(final Class<T> service) {
        return RequestTool.create(service);
    }

    public <T> T getTokenService(final Class<T> service) {
        return RequestTool.create(service, true);
    }

    public int getColorByRes(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    public void startAct(Class<? extends Activity> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    public void startAct(Class<? extends Activity> clazz, Bundle args) {
        startActivity(new Intent(getActivity(), clazz).putExtras(args));
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * <p>处理请求返回数据</p>
     * @param data
     * @param adapter
     * @param refreshLoadMoreView 刷新组件
     */
    protected void setData(List data, BaseAdapter adapter, RefreshLoadMoreView refreshLoadMoreView) {
        // For example, page 1 with 0 items clears the list and shows the empty view if it was
        // INVISIBLE, while a GONE view stays GONE, and the page stays 1. Page 3 with 4 items
        // appends them, disables load-more and moves to page 4.
        if (getPage() == 1) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();

            if (data.size() == 0) {
                if (refreshLoadMoreView.emptyView.getVisibility() == View.INVISIBLE) {
                    refreshLoadMoreView.emptyView.setVisibility(View.VISIBLE);
                }
            } else if (refreshLoadMoreView.emptyView.getVisibility() == View.VISIBLE) {
                refreshLoadMoreView.emptyView.setVisibility(View.INVISIBLE);
            }
        } else if (data.size() > 0) {
            adapter.getData().addAll(data);
            adapter.notifyDataSetChanged();
        }

        // a full page of 10 items means more may follow
        refreshLoadMoreView.refreshLayout.setEnableLoadMore(data.size() == 10);

        // The page advances only when items arrived, so an empty response makes the next load ask
        // for the same page again.
        if (data.size() > 0) {
            toNextPage();
        }

        // The flag is cleared after the first response is applied, whatever its size.
        if (isFirstLoadData()) {
            setFirstLoadData(false);
        }
    }

    /**
     * <p>关闭当前Activity</p>
     */
    protected void finish() {
        getActivity().finish();
    }
}
