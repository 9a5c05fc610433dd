/*
 * Checks the server for a newer app version and, if one exists, runs the update flow: a prompt, an
 * APK download with progress, and the system installer. The version request's result drives the
 * prompt. Its upgrade button opens DownloadDialog and starts a Retrofit download. The response
 * body is written on a background thread through DownloadManager, whose listener updates the
 * dialog and a custom notification. When the write succeeds, the listener launches the installer.
 * Mutable fields (dialog, notification objects, file size, last percent, URL, force flag) are
 * shared across these steps. Each step expects the earlier ones to have set those fields, so
 * checkNewVersion must run before any download callback.
 */
package com.gartebex.app.common.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.MyDialog;
import com.gartebex.app.common.entity.Version;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.AppService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressWarnings("ALL")
public class VersionTool {
    /**
     * DOWNLOADING makes the exit button ask for confirmation. SUCCESS and FAILED reveal the
     * install or retry entry through setDownloadStatus.
     */
    enum STATUS {DOWNLOADING, SUCCESS, FAILED}

    /**
     * getApkAppName picks between these two names, depending on whether AppUtil.isApp reports the
     * main app build.
     */
    private static final String APK_APP_NAME = "ndcz.apk";
    private static final String APK_APP_SHOP_NAME = "ndcz-shop.apk";

    Context context;
    CheckListener checkListener;
    private ChooseListener chooseListener;
    private STATUS downloadStatus;
    private NotificationCompat.Builder notificationBuilder = null;
    NotificationManager notificationManager = null;
    MyDialog updateDialog;
    DownloadDialog downloadDialog = null;
    /**
     * notify and cancel use the same ID, so each progress update replaces the single download
     * notification instead of adding new ones.
     */
    private final int NOTIFICATION_ID = 100;
    RemoteViews remoteViews = null;
    Notification notification = null;
    QMUIDialog dialog;
    /**
     * Holds the last whole percent shown, so progress callbacks that do not change the integer
     * percent are dropped.
     */
    int lastProgress = 0;
    /**
     * Set by the listener's onStart and used as the divisor when turning received bytes into a
     * percent.
     */
    long apkFileSize = 0;
    /**
     * Set from the server's force flag once the prompt is shown. DownloadDialog.exitApp reads it
     * to choose between going home and dismissing.
     */
    boolean forceUpdate = false;
    /**
     * Kept so the retry entry in DownloadDialog can restart the same download.
     */
    String downloadUrl = null;
    /**
     * Holds the version-check request built in getRequest, so cancel() and the exit confirmation
     * can reach it.
     */
    Call<Result<Version>> call = null;
    /**
     * Set by show(). When true and no newer version is found, an "already latest" dialog is shown
     * instead of staying silent.
     */
    boolean show = false;
    /**
     * Passed to the version request in checkNewVersion. show() adds a loading indicator to it.
     */
    private Options options = new Options().dataNullable();

    public VersionTool(Context context) {
        this.context = context;
    }

    public VersionTool(Context context, CheckListener checkListener, ChooseListener chooseListener) {
        this.context = context;
        this.checkListener = checkListener;
        this.chooseListener = chooseListener;
    }

    /**
     * Returns this for chaining, as in new VersionTool(ctx).show().checkNewVersion(). It only
     * affects checks started after it is called.
     */
    public VersionTool show() {
        show = true;
        options.showLoading();
        return this;
    }

    /**
     * choose is true when the upgrade button is pressed and false on the optional cancel. force
     * repeats the server's flag.
     */
    public interface ChooseListener {
        void onChoose(boolean choose, boolean force);
    }

    /**
     * Called once per check: with the comparison result on success, and with false when the
     * request errors.
     */
    public interface CheckListener {
        void onCheckFinished(boolean hasNewVersion);
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws. The same value is
     * used for the comparison and as the request argument.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void checkNewVersion() {
        new Request<Version>(context, "获取更新信息") {
            @Override
            public void onSuccess(Version version, int code, String msg) {
                // Any differing name counts as new, not only a higher one: a server "1.2.0"
                // against an installed "1.3.0" still prompts. A null version gives false, while a
                // null installed name makes equals fail and so gives true.
                boolean hasNewVersion = version != null && !version.getName().equals(getVersionName(VersionTool.this.context));
                if (hasNewVersion) {
                    // The upgrade callback creates and shows DownloadDialog before downloadApp,
                    // because the download listener writes progress and status into that dialog.
                    initDialog(version, () -> {
                        downloadDialog = new DownloadDialog(VersionTool.this.context);
                        downloadDialog.show();
                        downloadUrl = version.getUrl();
                        downloadApp(downloadUrl);
                    });
                    updateDialog.show();
                    forceUpdate = version.getForce() == 1;
                } else if (VersionTool.this.show) {
                    // The up-to-date dialog is built on the first such result and reused on later
                    // checks.
                    if (VersionTool.this.dialog == null) {
                        VersionTool.this.dialog = new QMUIDialog.MessageDialogBuilder(VersionTool.this.context)
                                .setTitle("版本更新")
                                .setMessage("当前已是最新版本")
                                .addAction("确定", (dialog, index) -> {
                                    dialog.dismiss();
                                })
                                .create(R.style.DialogTheme2);
                    }
                    VersionTool.this.dialog.show();
                }

                // Runs after either branch, so the listener hears about both outcomes.
                if (checkListener != null) {
                    checkListener.onCheckFinished(hasNewVersion);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Keeps the base class's error handling, then reports "no new version" to the
                // listener.
                super.onError(code, msg);
                if (checkListener != null) {
                    checkListener.onCheckFinished(false);
                }
            }

            @Override
            public Call<Result<Version>> getRequest() {
                // Sends no shop value for the main app build and "1" for the other build.
                String shop = AppUtil.isApp(VersionTool.this.context) ? null : "1";
                // Stored in the field before returning, so the request can be cancelled later from
                // outside.
                VersionTool.this.call = RequestTool
                        .create(AppService.class)
                        .getVersion(getVersionName(VersionTool.this.context), shop);
                return VersionTool.this.call;
            }
        }.options(options).execute();
    }

    /**
     * Inflates the prompt and fills in the version name, size text and change log, which scrolls
     * inside its TextView. The upgrade button dismisses the prompt, runs back.upgrade and then
     * notifies chooseListener. The cancel button depends on the force flag.
     */
    final void initDialog(Version version, CallBack back) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_version, null);
        updateDialog = new MyDialog(context, view, Gravity.CENTER);

        TextView versionName = view.findViewById(R.id.version_name);
        versionName.setText("新的版本：V " + version.getName());

        TextView size = view.findViewById(R.id.apk_size);
        size.setText("安装包大小：" + version.getSize());
        TextView info = view.findViewById(R.id.upgrade_log);
        info.setText(version.getInfo());
        info.setMovementMethod(ScrollingMovementMethod.getInstance());
        VersionTool _this = this;
        view.findViewById(R.id.btn_upgrade).setOnClickListener(v -> {
            updateDialog.dismiss();
            back.upgrade();
            if (_this.chooseListener != null) {
                _this.chooseListener.onChoose(true, version.getForce() == 1);
            }
        });

        QMUIRoundButton button = view.findViewById(R.id.btn_cancel);
        // Forced update: the second button terminates the process, and back or outside taps cannot
        // close the prompt, so the user can only upgrade or quit.
        if (version.getForce() == 1) {
            button.setText(R.string.exit);
            button.setOnClickListener(v -> {
                System.exit(0);
            });
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
        } else {
            // Optional update: dismisses the prompt and reports choose=false. force is always
            // false on this path, because getForce() is not 1 here.
            button.setOnClickListener(v -> {
                updateDialog.dismiss();
                if (_this.chooseListener != null) {
                    _this.chooseListener.onChoose(false, version.getForce() == 1);
                }
            });
        }
    }

    interface CallBack {
        void upgrade();
    }

    /**
     * Builds a client with a 10-second connect timeout on the shared Retrofit builder, requests
     * the given URL and enqueues it. A successful body is written on a new thread, so the blocking
     * stream copy stays off the callback thread.
     */
    public void downloadApp(String url) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder builder = RequestTool.getRetrofitBuilder();

        Retrofit retrofit = builder
                .client(okHttpClient)
                .build();

        AppService service = retrofit.create(AppService.class);

        Call<ResponseBody> call = service.downloadApp(url);

        // 异步请求数据
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // write the inputStream to file
                    new Thread(() -> {
                        writeToDisk(response);
                    }).start();
                } else {
                    // A non-2xx reply or a transport failure marks FAILED, which reveals the retry
                    // entry in DownloadDialog.
                    setDownloadStatus(STATUS.FAILED);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                setDownloadStatus(STATUS.FAILED);
            }
        });
    }

    /**
     * Creates the target file and its folders if missing, then shows the notification and marks
     * DOWNLOADING. It resets DownloadManager and streams the body to disk. Progress, completion
     * and errors come back through one listener.
     */
    final void writeToDisk(Response<ResponseBody> response) {
        String appFilePath = getAppFilePath();
        File file = new File(appFilePath);
        // A creation error is only logged, and the write below is still attempted.
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                Log.e(getClass().getName(), e.getMessage());
            }
        }

        // Must run before the write starts, because the listener callbacks use
        // notificationManager, remoteViews and notification set here.
        showDownloadNotification(context);
        setDownloadStatus(STATUS.DOWNLOADING);
        DownloadManager.reset();
        // The listener is built on the first download and reused on retries. Its captured
        // appFilePath stays valid, because getAppFilePath depends only on the context.
        if (downloadListener == null) {
            downloadListener = new DownloadManager.DownloadListener() {
                @Override
                public void onStart(long totalSize) {
                    // Example: 5,242,880 bytes shows as "5.0" in the dialog's total.
                    apkFileSize = totalSize;
                    downloadDialog.setTotalSize(byteSizeToMbStr(totalSize));
                }

                @Override
                public void onStop() {
                    // Notification removal and the toast are posted to the main looper, because
                    // this callback may arrive on the writer thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        notificationManager.cancel(NOTIFICATION_ID);
                        Notify.toast(context, "您取消了更新");
                    });
                }

                @Override
                public void onSucceed() {
                    // Only the dialog update is posted to the main thread. The notification cancel
                    // and the installer launch run on the listener's thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        setDownloadStatus(STATUS.SUCCESS);
                    });
                    notificationManager.cancel(NOTIFICATION_ID);
                    installApp(context, appFilePath);
                }

                @Override
                public void onProgressChange(long progress) {
                    // Example: 5,242,880 of 10,485,760 bytes gives 50.0, which truncates to 50.
                    float progressF = progress * 1f / apkFileSize * 100f;
                    int currentProgress = (int) (progressF);
                    // Skipping repeated percents limits UI and notification updates to roughly one
                    // per whole percent.
                    if (lastProgress == currentProgress) {
                        return;
                    }
                    lastProgress = currentProgress;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The dialog is updated on the main thread. The notification bar gets the
                        // same percent out of 100 and is re-posted under the same ID.
                        downloadDialog.setProgress(currentProgress, byteSizeToMbStr(progress));
                    });
                    remoteViews.setProgressBar(R.id.progress_download, 100, currentProgress, false);
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }

                @Override
                public void onFailed(Exception e) {
                    // Removes the notification and marks FAILED on the main thread. It then shows
                    // an error dialog whose only action terminates the process.
                    notificationManager.cancel(NOTIFICATION_ID);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        setDownloadStatus(STATUS.FAILED);
                        new QMUIDialog.MessageDialogBuilder(context)
                                .setTitle("提示信息")
                                .setMessage("下载文件出错，错误信息：" + e.getMessage())
                                .addAction("确定", (ddialog, i) -> System.exit(0))
                                .create(R.style.DialogTheme2)
                                .show();
                    });
                    Log.e("Download", e.getMessage());
                }
            };
        }

        // DownloadManager copies the body into the file and reports through the listener built
        // above.
        DownloadManager.writeResponseBodyToDisk(file, response.body(), downloadListener);
    }

    /**
     * Divides bytes by 1024 twice and rounds half-up to two decimals. For example, 1,572,864 gives
     * "1.5" and 1,000,000 gives "0.95".
     */
    final String byteSizeToMbStr(long progress) {
        BigDecimal b = new BigDecimal(progress * 1f / 1024 / 1024f);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return String.valueOf(f);
    }

    /**
     * Resolves to <external storage>/gartebex/temp/ndcz.apk for the main app, and to
     * /gartebex_shop/temp/ndcz-shop.apk otherwise. The download writer and the install button both
     * use this path.
     */
    private String getAppFilePath() {
        String dir = AppUtil.isApp(context) ? "gartebex" : "gartebex_shop";
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir + "/temp/" + getApkAppName();
    }

    private String getApkAppName() {
        return AppUtil.isApp(context) ? APK_APP_NAME : APK_APP_SHOP_NAME;
    }

    /**
     * Below API 24 this builds a file URI. From 24 on it builds a FileProvider URI whose authority
     * depends on the build. It returns only the URI's path part.
     */
    private String getApkTempPath() {
        File file = new File(getAppFilePath());
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            String authorities;
            if (AppUtil.isApp(context)) {
                authorities = "com.gartebex.app.gartebex_app.fileprovider";
            } else {
                authorities = "com.gartebex.app.gartebex_shop.fileprovider";
            }
            uri = FileProvider.getUriForFile(context, authorities, file);
        }

        return uri.getPath();
    }

    /**
     * Opens the APK with ACTION_VIEW and the package-archive MIME type. NEW_TASK lets a
     * non-Activity context start it. From API 24 the file must be shared as a FileProvider content
     * URI with read permission granted, because file URIs cannot be passed to other apps there.
     */
    final void installApp(Context context, String path) {
        Intent _intent = new Intent(Intent.ACTION_VIEW);
        _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(path);
            Uri contentUri = FileProvider.getUriForFile(context, ConstantsTool.getProvider(context), file);
            _intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            _intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            _intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }

        context.startActivity(_intent);
    }

    private DownloadManager.DownloadListener downloadListener = null;

    /**
     * Tapping the notification reopens the class of the current activity. setOnlyAlertOnce keeps
     * later progress updates from alerting again, and the notification is not auto-cancelled. The
     * manager, views and notification are kept in fields for the listener.
     */
    private void showDownloadNotification(Context context) {
        Class<?> cls = MyApplication.getInstances().getCurrentActivity().getClass();
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification);
        notificationBuilder = new NotificationCompat.Builder(context, NotificationTool.getChannel(context, "MESSAGE"))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setCustomContentView(remoteViews)
                .setSmallIcon(R.drawable.icon_logo)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false);
        notification = notificationBuilder.build();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Records the status. SUCCESS reveals the install entry and FAILED reveals the retry entry, so
     * downloadDialog must already exist. DOWNLOADING only updates the field.
     */
    final void setDownloadStatus(STATUS status) {
        downloadStatus = status;
        if (status == STATUS.SUCCESS) {
            downloadDialog.setStatus(true);
        }
        if (status == STATUS.FAILED) {
            downloadDialog.setStatus(false);
        }
    }

    /**
     * Non-static, so its handlers read the outer tool's URL, status, force flag and notification.
     * It cannot be cancelled by back or outside taps.
     */
    class DownloadDialog extends Dialog {
        @BindView(R.id.install_door)
        LinearLayout installDoor;
        @BindView(R.id.download_door)
        LinearLayout downloadDoor;
        @BindView(R.id.exit_door)
        TextView exitDoor;
        private String totalSize;

        public String getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(String totalSize) {
            this.totalSize = totalSize;
        }

        public DownloadDialog(@NonNull Context context) {
            super(context);
        }

        public DownloadDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        protected DownloadDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_download);

            // Binding has to come before initView, because the click handlers are attached to the
            // bound fields.
            ButterKnife.bind(this);
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            initView();
        }

        private void initView() {
            DownloadDialog _this = this;
            installDoor.setOnClickListener(v -> {
                // Starts the installer again on the same file path.
                installApp(context, getAppFilePath());
            });
            // Hides the retry entry and restarts the download with the stored URL.
            downloadDoor.setOnClickListener(v -> {
                downloadDoor.setVisibility(View.GONE);
                downloadApp(downloadUrl);
            });
            exitDoor.setOnClickListener(v -> {
                // While downloading, exit asks for confirmation first. In any other state it exits
                // at once.
                if (downloadStatus == STATUS.DOWNLOADING) {
                    new QMUIDialog.MessageDialogBuilder(context)
                            .setTitle("提示信息")
                            .setMessage("下载正在进行中，若现在退出下次需重新下载，是否退出？")
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction(0, "退出", 2, (dialog, index) -> {
                                dialog.dismiss();
                                notificationManager.cancel(NOTIFICATION_ID);
                                // Confirming removes the notification, cancels the stored request
                                // if it has run, and stops DownloadManager before leaving.
                                if (call.isExecuted()) {
                                    call.cancel();
                                }
                                DownloadManager.stop();
                                _this.exitApp();
                            })
                            .create(R.style.DialogTheme2)
                            .show();
                } else {
                    _this.exitApp();
                }
            });
        }

        /**
         * For a forced update this sends the user to the home screen and leaves the dialog in
         * place. Otherwise it just dismisses the dialog.
         */
        private void exitApp() {
            if (forceUpdate) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                dismiss();
            }
        }

        /**
         * Only ever makes an entry visible. The retry entry is hidden again only by its own click.
         */
        public void setStatus(boolean success) {
            if (success) {
                installDoor.setVisibility(View.VISIBLE);
            } else {
                downloadDoor.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Looks up both views on each call and shows text like "2.5MB/10.0MB". When the percent
         * reaches 100, the install entry is revealed as well.
         */
        public void setProgress(int progress, String byteSize) {
            ProgressBar progressBar = findViewById(R.id.progressBar);
            progressBar.setProgress(progress);
            TextView total = findViewById(R.id.total_progress);
            total.setText(byteSize + "MB/" + totalSize + "MB");
            if (progress == 100) {
                setStatus(true);
            }
        }
    }

    /**
     * Cancels the version-check request stored in the call field.
     */
    public void cancel() {
        call.cancel();
    }
}
