/*
 * Holds per-request settings that Request reads to choose its loading, refresh and message
 * behaviour. Every setter returns this so calls can be chained. showLoading and dataNullable can
 * only switch their flag on. The defaults are page 1, first load true and a refresh animation time
 * of 300.
 */
package com.gartebex.app.common.tool;

import com.gartebex.app.common.custom.LoadingDialog;
import com.gartebex.app.common.custom.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Map;

/**
 * 请求相关选项
 **/
public class Options {
    /**
     * 是否显示加载对话框
     */
    private boolean showLoading = false;

    /**
     * 当请求成功  但是返回的数据为null时 依然调用onSuccess
     */
    private boolean dataNullable = false;
    /**
     * 请求的页数
     */
    private int page = 1;
    /**
     * 是否首次加载
     */
    private boolean firstLoad = true;
    /**
     * code对应文字提示
     */
    private Map<Integer, String> codeMsgMap;
    /**
     * 加载中视图
     */
    private LoadingView loadingView;
    /**
     * A dialog whose inner loading view shows progress and errors during a first load.
     */
    private LoadingDialog loadingDialog;

    /**
     * 下拉刷新视图
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 刷新动画时长
     */
    private int refreshAnimateTime = 300;

    public boolean isShowLoading() {
        return showLoading;
    }

    public Options showLoading() {
        this.showLoading = true;
        return this;
    }

    public boolean isDataNullable() {
        return dataNullable;
    }

    public Options dataNullable() {
        this.dataNullable = true;
        return this;
    }

    public int getPage() {
        return page;
    }

    /**
     * Request treats page 1 as a fresh load and any other page as a load-more, which finishes the
     * refresh footer.
     */
    public Options page(int page) {
        this.page = page;
        return this;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    /**
     * When this is true and a loading view or dialog is set, those take priority over the tip
     * dialog and the refresh layout.
     */
    public Options firstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
        return this;
    }

    public Map<Integer, String> getCodeMsgMap() {
        return codeMsgMap;
    }

    /**
     * Used only when the server result carries no message, mapping a result code to the text
     * passed to onSuccess.
     */
    public Options codeMsgMap(Map<Integer, String> codeMsgMap) {
        this.codeMsgMap = codeMsgMap;
        return this;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public Options loadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
        return this;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public Options loadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
        return this;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public Options refreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        return this;
    }

    public int getRefreshAnimateTime() {
        return refreshAnimateTime;
    }

    /**
     * Passed as the delay to finishRefresh when a page 1 request ends.
     */
    public Options refreshAnimateTime(int refreshAnimateTime) {
        this.refreshAnimateTime = refreshAnimateTime;
        return this;
    }
}
