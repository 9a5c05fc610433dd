/*
 * Result callback: a completion hook with success and network-failure flags, plus success and
 * error handlers.
 */
package com.gartebex.app.common.tool;

public interface CallBack<T> {
    void mustDo(boolean success, boolean failNetWork, String errorMsg);

    void onSuccess(T t, int code, String msg);

    void onError(int code, String msg);
}
