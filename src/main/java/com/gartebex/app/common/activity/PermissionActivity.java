/*
 * Runs a runtime permission request in a helper screen and reports the outcome through a callback
 * that requestPermission stores in a static field. onCreate asks for the permissions, and
 * onRequestPermissionsResult reports a pass or a denial. A denial with no rationale is treated as
 * permanent: a dialog offers the settings page, and onResume checks the permissions again when the
 * user comes back. Every path that reports to the callback also finishes the screen, except the
 * settings path, which waits for the next resume.
 */
package com.gartebex.app.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.gartebex.app.common.R;
import com.gartebex.app.common.util.PermissionCheckCallBack;
import com.gartebex.app.common.util.PermissionUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class PermissionActivity extends Activity {

    private static final String PERMISSIONS = "permissions";
    private String[] permissions = null;
    /**
     * Static so that the started screen can reach the caller's callback. Each requestPermission
     * call replaces it, and every report path expects it to have been set before the screen
     * started.
     */
    private static PermissionCheckCallBack myCallBack;
    /**
     * Lets onResume skip the resume that directly follows onCreate.
     */
    private boolean firstResume = true;
    /**
     * True while the settings dialog is up, so that a resume in that state clears the flag instead
     * of rechecking and opening a second dialog.
     */
    private boolean isDialogResume = false;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(PERMISSIONS);
        // If any permission is missing, the whole array is requested with request code 1; if all
        // are held, no request is made.
        if (!PermissionUtil.hasPermissions(this, permissions))
            requestPermissions(permissions, 1);
    }

    public static void requestPermission(Activity activity, String[] permissions, PermissionCheckCallBack permissionCheckCallBack) {
        myCallBack = permissionCheckCallBack;
        Intent starter = new Intent(activity, PermissionActivity.class);
        starter.putExtra(PERMISSIONS, permissions);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(starter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean pass = true;
        if (grantResults == null) {
            return;
        }
        // Stops at the first denied permission. For example, a denied permission that still has a
        // rationale gives onDenied and then finish. A denied permission without a rationale opens
        // the dialog and returns without finishing. An empty result array leaves pass true, so
        // onPassed is called.
        for (int i = 0; i < grantResults.length; i++) {
            // After a denial, a false rationale flag is read as the user having blocked further
            // prompts.
            boolean firstApply = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                pass = false;
                if (!firstApply) {
                    onAlwaysDenied();
                    return;
                }
                myCallBack.onDenied();
                break;
            }
        }
        if (pass) {
            myCallBack.onPassed();
        }
        finish();
    }

    private void onAlwaysDenied() {
        // Set before showing, so that a resume while the dialog is up does not run the recheck.
        isDialogResume = true;
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("权限申请")
                .setMessage(myCallBack.onAlwaysDeniedData())
                .addAction("取消", (dialog, which) -> {
                    isDialogResume = false;
                    dialog.dismiss();
                    // Cancelling reports a denial and closes the screen.
                    myCallBack.onDenied();
                    finish();
                })
                .addAction("确定", (dialog, index) -> {
                    isDialogResume = false;
                    dialog.dismiss();
                    // The screen stays open so that onResume can recheck when the user returns
                    // from settings.
                    openPermissionPage(1);
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create(R.style.DialogTheme2)
                .show();
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onResume() {
        super.onResume();
        if (firstResume) {  // 第一次 resume 不处理
            firstResume = false;
        } else if (!isDialogResume && !isFinishing()) {
            // Coming back from the settings page: if anything is still missing the dialog shows
            // again, otherwise the caller is told it passed. A screen already finishing has told
            // the caller its result.
            if (!PermissionUtil.hasPermissions(this, permissions)) {
                onAlwaysDenied();
            } else {
                myCallBack.onPassed();
                finish();
            }
        } else {
            // Clearing the flag here lets the next resume, after returning from settings, run the
            // recheck.
            isDialogResume = false;
        }
    }

    public void openPermissionPage(int requestCode) {
        Intent intent;
        // The lowercased manufacturer name is matched by substring to pick a device-specific
        // permission page; devices that match no branch get the standard app-details page.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei")) {
            intent = huaweiApi();
        } else if (manufacturer.contains("xiaomi")) {
            intent = xiaomiApi();
        } else if (manufacturer.contains("oppo")) {
            intent = oppoApi();
        } else if (manufacturer.contains("vivo")) {
            intent = vivoApi();
        } else if (manufacturer.contains("meizu")) {
            intent = meizuApi();
        } else {
            intent = defaultApi();
        }
        // Any failure to start the chosen page, such as a component that this device lacks, falls
        // back to the standard app-details page.
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            startActivityForResult(defaultApi(), requestCode);
        }
    }

    private Intent defaultApi() {
        // Standard settings page for this app, selected by a package: URI built from its package
        // name.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        return intent;
    }

    private Intent huaweiApi() {
        Intent intent;
        // From API 23 on, this branch uses the standard page instead of the device-specific one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return defaultApi();
        }
        intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        return intent;
    }

    private Intent xiaomiApi() {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", getPackageName());
        return intent;
    }

    private Intent vivoApi() {
        Intent intent = new Intent();
        intent.putExtra("packagename", getPackageName());
        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        // The first component is used only if an activity resolves it. The second is returned
        // unchecked, and a failure to start it is left to openPermissionPage's fallback.
        if (hasActivity(intent)) {
            return intent;
        }
        intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
        return intent;
    }

    private Intent oppoApi() {
        Intent intent = new Intent();
        intent.putExtra("packageName", getPackageName());
        intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
        return intent;
    }

    private Intent meizuApi() {
        // From API 24 on, the standard page is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return defaultApi();
        }
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", getPackageName());
        intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
        return intent;
    }

    private boolean hasActivity(Intent intent){
        // True when at least one activity matches the intent with the default category.
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
