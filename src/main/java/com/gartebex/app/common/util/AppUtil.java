package com.gartebex.app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gartebex.app.common.constants.ConstantsCommon;

/**
 * Which variant is running, and whether another app is installed.
 */
public class AppUtil {

    /**
     * True in the customer app, false in the shop app.
     */
    public static boolean isApp(Context context) {
        return ConstantsCommon.PACKAGE_APP.equals(context.getPackageName());
    }

    /**
     * Whether the package manager knows the given package.
     */
    public static boolean hasInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
