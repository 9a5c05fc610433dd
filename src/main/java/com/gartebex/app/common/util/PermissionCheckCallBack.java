package com.gartebex.app.common.util;

/**
 * Outcome of a request made through PermissionActivity.
 */
public interface PermissionCheckCallBack {
    /**
     * Every permission was granted.
     */
    void onPassed();

    /**
     * A permission was denied.
     */
    void onDenied();

    /**
     * Message of the dialog that offers the settings page when a permission is denied for good.
     */
    String onAlwaysDeniedData();
}
