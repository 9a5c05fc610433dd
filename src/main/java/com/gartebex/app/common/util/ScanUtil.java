/*
 * Opens ScanActivity from an Activity or a Fragment, but only after PermissionTool reports that
 * CAMERA is granted. The listener either launches the scan screen, shows a toast when the
 * permission is denied, or supplies the message for the always-denied case. The getResult flag
 * travels as the get_result extra. When it is true, the screen is started with request code 1, so
 * the caller's onActivityResult receives the outcome.
 */
package com.gartebex.app.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.gartebex.app.common.activity.ScanActivity;

import java.util.List;

public class ScanUtil {
    public static void startScan(final Activity activity) {
        // This default form starts the scan screen without waiting for a result.
        startScan(activity, false);
    }

    /**
     * @param getResult 是否获取返回值，true回调onActivityResult
     */
    public static void startScan(final Activity activity, final boolean getResult) {
        PermissionTool.requestPermission(activity, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, ScanActivity.class).putExtra("get_result", getResult);
                if (getResult) {
                    // Request code 1 is the value callers compare against in onActivityResult.
                    activity.startActivityForResult(intent, 1);
                } else {
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onDenied(List<String> deniedList) {
                Notify.toast(activity, "没有相机权限，无法使用此功能");
            }

            @Override
            public String onAlwaysDeniedData() {
                // Supplies the text PermissionTool uses when the camera permission has been
                // permanently refused.
                return "权限不足，无法打开相机，请允许应用获得相机权限";
            }
        }, Manifest.permission.CAMERA);
    }

    public static void startScan(final Fragment fragment, final boolean getResult) {
        // The fragment's context is used for the permission check and for the intent.
        PermissionTool.requestPermission(fragment.getContext(), new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(fragment.getContext(), ScanActivity.class).putExtra("get_result", getResult);
                if (getResult) {
                    // Calling startActivityForResult on the fragment sends the result to the
                    // fragment's own onActivityResult instead of the host activity's.
                    fragment.startActivityForResult(intent, 1);
                } else {
                    fragment.startActivity(intent);
                }
            }

            @Override
            public void onDenied(List<String> deniedList) {
                Notify.toast(fragment.getContext(), "没有相机权限，无法使用此功能");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "权限不足，无法打开相机，请允许应用获得相机权限";
            }
        }, Manifest.permission.CAMERA);
    }
}
