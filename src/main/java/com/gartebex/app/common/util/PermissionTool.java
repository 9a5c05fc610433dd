package com.gartebex.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.gartebex.app.common.activity.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for screens and tools. Permissions already granted call onGranted at once;
 * the others are asked for through {@link PermissionActivity}, which also offers the settings page
 * with the listener's text when a permission is denied for good.
 */
public class PermissionTool {

    public interface PermissionQuestListener {
        void onGranted();

        /**
         * @param permissions the asked permissions that are still not granted
         */
        void onDenied(List<String> permissions);

        /**
         * Message of the dialog that offers the settings page.
         */
        String onAlwaysDeniedData();
    }

    /**
     * Takes single permissions (Manifest.permission.CAMERA) as well as one permission group
     * (a String[] such as Permission.Group.STORAGE), which Java passes as the array itself.
     */
    public static void requestPermission(Context context, PermissionQuestListener listener, String... permissions) {
        if (PermissionUtil.hasPermissions(context, permissions)) {
            listener.onGranted();
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            listener.onDenied(getDenied(context, permissions));
            return;
        }
        PermissionActivity.requestPermission(activity, permissions, new PermissionCheckCallBack() {
            @Override
            public void onPassed() {
                listener.onGranted();
            }

            @Override
            public void onDenied() {
                listener.onDenied(getDenied(context, permissions));
            }

            @Override
            public String onAlwaysDeniedData() {
                return listener.onAlwaysDeniedData();
            }
        });
    }

    private static List<String> getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
