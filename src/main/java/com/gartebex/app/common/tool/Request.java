/*
 * Wraps one Retrofit call with loading feedback and message handling: a subclass supplies the call
 * through getRequest and receives data in onSuccess. execute updates the loading views, enqueues
 * the call, sorts the reply into whenSuccess or onError, and then calls mustDo. A network failure
 * instead goes through onFailure and then mustDo with failNetWork set. Options, set through
 * options before execute, choose the feedback: a loading view or dialog on a first load, otherwise
 * a tip dialog and pull-to-refresh header on page 1, or the load-more footer on later pages.
 */
package com.gartebex.app.common.tool;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.ResponseCode;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.util.Notify;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义请求结构
 **/
public abstract class Request<T> {
    private Context context;

    /**
     * 请求结果
     */
    private Response<Result<T>> response;

    /**
     * Null until a reply arrives, and a network failure leaves it unchanged.
     */
    public Response<Result<T>> getResponse() {
        return response;
    }

    /**
     * 动作名称
     */
    private String actionName;

    /**
     * 选项
     */
    private Options options;

    /**
     * 快速提示对话框
     */
    private QMUITipDialog tipDialog;

    /**
     * actionName builds every message: 正在 plus the name while loading, and the name plus 成功 or 失败
     * afterwards.
     */
    public Request(Context context, String actionName) {
        this.context = context;
        this.actionName = actionName;
    }

    /**
     * 调用失败的回调
     *
     * @param call
     * @param t
     * @param errorMsg
     */
    public void onFailure(Call<Result<T>> call, Throwable t, String errorMsg) {
        //输出错误堆栈
        t.printStackTrace();
        // This is always true here, so a subclass overrides isFailNotice to silence the toast.
        if (this.isFailNotice()) {
            Notify.toast(context, errorMsg);
        }
    }

    /**
     * 成功的回调
     *
     * @param t
     * @param code
     */
    public abstract void onSuccess(T t, int code, String msg);

    /**
     * 失败的回调
     *
     * @param code
     * @param msg
     */
    public void onError(int code, String msg) {
        msg = getErrorMsg(code, msg);
        updateViewsAfter(false, msg);
        // There is no toast when options set a loading view or dialog, since on a first load
        // updateViewsAfter writes the error into them.
        if (options == null || (options.getLoadingDialog() == null && options.getLoadingView() == null)) {
            Notify.toastLong(context, msg);
        }
    }

    /**
     * 必执行
     *
     * @param success
     * @param failNetWork
     * @param errorMsg
     */
    public void mustDo(boolean success, boolean failNetWork, String errorMsg) {
    }

    /**
     * 请求失败时的提示信息
     *
     * @return
     */
    public String getErrorMsg(int code, String msg) {
        // Examples for the action 提交: the message 超时 gives 提交失败,超时; no message with code 500 gives
        // 提交失败,状态码:500; no message with code 400 gives just 提交失败.
        StringBuffer buffer = new StringBuffer(actionName);
        buffer.append("失败");
        if (msg != null) {
            buffer.append(",");
            buffer.append(msg);
        } else if (code != 400) {
            buffer.append(",");
            buffer.append("状态码:");
            buffer.append(code);
        }
        return buffer.toString();
    }

    /**
     * 请求成功时的提示信息
     *
     * @return
     */
    public String getSuccessMsg() {
        return actionName + "成功";
    }

    /**
     * 请求失败时的提示信息
     *
     * @return
     */
    public String getErrorMsg() {
        // Used for network failures, where there is no code or server message.
        return actionName + "失败,请求服务器发生错误";
    }

    /**
     * 初始化选项
     *
     * @param options
     */
    public Request options(Options options) {
        // options must not be null. The retry callback reruns execute on this same request, while
        // back and cancel do nothing.
        if (options.getLoadingView() != null) {
            options.getLoadingView().setConfig(new LoadingView.Config() {
                @Override
                public void onBack() {

                }

                @Override
                public void onRetry() {
                    Request.this.execute();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        this.options = options;
        return this;
    }

    /**
     * 请求失败时是否提示
     *
     * @return
     */
    public boolean isFailNotice() {
        return true;
    }

    /**
     * 请求执行前
     */
    private void updateViewsBefore() {
        if (options == null) {
            return;
        }
        String loadingMsg = "正在" + actionName;
        //有指定加载中视图
        if (options.isFirstLoad() && (options.getLoadingView() != null || options.getLoadingDialog() != null)) {
            if (options.getLoadingView() != null) {
                options.getLoadingView().setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                options.getLoadingView().show(true);
                options.getLoadingView().loading(loadingMsg);
            }
            if (options.getLoadingDialog() != null) {
                // Only the dialog's inner view switches to loading; this code does not show the
                // dialog itself.
                options.getLoadingDialog().getLoadingView().loading(loadingMsg);
            }

        }
        //仅当第一页执行加载中提示
        else if (options.getPage() == 1) {
            if (options.isShowLoading()) {
                // A duration of 0 means no auto-dismiss, so updateViewsAfter must dismiss this
                // dialog.
                showTipDialog(loadingMsg, QMUITipDialog.Builder.ICON_TYPE_LOADING, 0);
            }
        }
    }

    /**
     * 请求执行结束
     */
    private void updateViewsAfter(boolean success, String msg) {
        if (options == null) {
            return;
        }
        // Uses the same branch conditions as updateViewsBefore, so each request clears the
        // feedback it started.
        if (options.isFirstLoad() && (options.getLoadingView() != null || options.getLoadingDialog() != null)) {
            if (options.getLoadingView() != null) {
                if (success) {
                    options.getLoadingView().show(false);
                } else {
                    options.getLoadingView().error(msg);
                }
            }
            if (options.getLoadingDialog() != null) {
                if (success) {
                    options.getLoadingDialog().dismiss();
                } else {
                    options.getLoadingDialog().getLoadingView().error(msg);
                }
            }

        } else if (options.getPage() == 1) {
            if (options.isShowLoading()) {
                // Relies on the tip dialog created by updateViewsBefore under the same condition.
                tipDialog.dismiss();
            }
            // Only a header that is refreshing gets finished, and success is passed so it can show
            // the outcome.
            if (options.getRefreshLayout() != null && options.getRefreshLayout().getState().isHeader) {
                options.getRefreshLayout().finishRefresh(options.getRefreshAnimateTime(), success);
            }
        } else {
            // Pages after the first are load-more requests, so only the footer is finished.
            if (options.getRefreshLayout() != null && options.getRefreshLayout().getState().isFooter) {
                options.getRefreshLayout().finishLoadMore();
            }
        }
    }

    /**
     * 执行请求
     */
    public void execute() {
        updateViewsBefore();
        // Retrofit on Android runs these callbacks on the main thread, so views can be updated
        // directly.
        getRequest().enqueue(new Callback<Result<T>>() {
            @Override
            public void onFailure(Call<Result<T>> call, Throwable t) {
                // The order on failure: the views get the generic message, onFailure may toast it,
                // and then mustDo reports a network failure.
                updateViewsAfter(false, getErrorMsg());
                t.printStackTrace();
                Request.this.onFailure(call, t, getErrorMsg());
                Request.this.mustDo(false, true, getErrorMsg());
            }

            @Override
            public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
                Request.this.response = response;
                boolean success = false;
                // Success needs the OK code, a non-null body and non-null data, or null data with
                // dataNullable set; anything else goes to onError.
                if (response.code() == ResponseCode.OK.getCode()) {
                    //返回了响应体
                    Result<T> result = response.body();

                    //从响应体中获取数据
                    if (result != null) {
                        T t = result.getData();
                        if (t != null) {
                            Request.this.whenSuccess(result);
                            success = true;
                        }
                        //数据为null 根据是否允许data为null 决定是否成功调用
                        else if (null != options && options.isDataNullable()) {
                            Request.this.whenSuccess(result);
                            success = true;
                        } else {
                            // The body is present but the data is null, so the server's own code
                            // and message go to onError.
                            Request.this.onError(result.getCode(), result.getMsg());
                        }
                    } else {
                        //返回了空的数据
                        Request.this.onError(response.code(), ResponseCode.getMessage(response.code()));
                    }
                } else {
                    //不存在成功的code
                    Request.this.onError(response.code(), ResponseCode.getMessage(response.code()));
                }
                // mustDo runs after either branch, with failNetWork false and no message, even
                // when onError ran.
                Request.this.mustDo(success, false, null);
            }
        });
    }

    /**
     * Picks the message for onSuccess: the server message first, then the codeMsgMap entry for the
     * code, then the success text. Without a map, code 200 gives the success text and any other
     * code gives an error text such as 提交失败,状态码:201, which is still passed to onSuccess.
     */
    private void whenSuccess(Result<T> result) {
        String msg = result.getMsg();
        if (msg == null) {
            if (null != options && options.getCodeMsgMap() != null) {
                if (options.getCodeMsgMap().containsKey(result.getCode())) {
                    msg = options.getCodeMsgMap().get(result.getCode());
                } else {
                    msg = getSuccessMsg();
                }
            } else //默认根据code显示
            {
                if (result.getCode() == 200) {
                    msg = getSuccessMsg();
                } else {
                    msg = getErrorMsg(result.getCode(), result.getMsg());
                }
            }
        }
        // The views are updated before onSuccess, so the loading feedback is gone by the time the
        // subclass handles the data.
        updateViewsAfter(true, msg);
        Request.this.onSuccess(result.getData(), result.getCode(), msg);
    }

    /**
     * 提示对话框
     *
     * @param tipMsg
     * @param icon
     */
    public void showTipDialog(String tipMsg, int icon) {
        // By default the dialog auto-dismisses after 1500 ms.
        showTipDialog(tipMsg, icon, 1500);
    }

    /**
     * 提示对话框
     *
     * @param tipMsg
     * @param icon
     */
    public void showTipDialog(String tipMsg, final int icon, final int millets) {
        //避免对话框闪烁和重叠
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(icon)
                .setTipWord(tipMsg)
                .create();
        tipDialog.show();
        // A value of 0 keeps the dialog until it is dismissed elsewhere, which the loading case
        // needs.
        if (millets != 0) {
            // Keeps the dialog shown here, so it dismisses only that dialog and never a newer one.
            final QMUITipDialog shownDialog = tipDialog;
            // Handler() binds to the calling thread's Looper, so this must be called on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(() -> shownDialog.dismiss(), millets);
        }
    }

    /**
     * 获取请求对象
     *
     * @return
     */
    public abstract Call<Result<T>> getRequest();
}
