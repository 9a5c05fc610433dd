/*
 * Application subclass used as a process-wide singleton. On creation it stores itself in a static
 * field, then sets up notifications, the greenDAO database, the map SDK and push registration from
 * manifest meta-data. After that it loads the cached user and profile. It also receives activity
 * lifecycle callbacks, so it can track the last resumed activity and the activities that have
 * started but not yet been destroyed. Other classes, such as TokenInterceptor, use the last
 * resumed activity to open screens. getInstances and getDaoSession return null if they are used
 * before onCreate has run.
 */
package com.gartebex.app.common.other;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.entity.UserProfile;
import com.gartebex.app.common.greendao.DaoMaster;
import com.gartebex.app.common.greendao.DaoSession;
import com.gartebex.app.common.greendao.UpgradeHelper;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.common.util.NotificationTool;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * description: MyApplication
 * Application主要保存用户信息以及跟踪当前运行的Activity
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = MyApplication.class.getName();
    private Activity currentActivity = null;
    /**
     * Created lazily on the first started activity and null until then, which getHasRunActivity
     * and onActivityDestroyed both check for.
     */
    private List<Activity> hasRunActivities = null;
    private UpgradeHelper upgradeHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Public and static so any class can reach the app, its DAO session and the cached user
     * without a Context.
     */
    public static MyApplication instances;

    private User user;
    private UserProfile userProfile;

    public static MyApplication getInstances() {
        return instances;
    }

    public List<Activity> getHasRunActivities() {
        return hasRunActivities;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached from initConfig and loadData can already call
        // getInstances.
        this.instances = this;
        this.registerActivityLifecycleCallbacks(this);
        // Must run before loadData, which reads through the DAO session that initConfig opens.
        this.initConfig();
        this.loadData();
    }

    private void initConfig() {
        NotificationTool notificationTool = new NotificationTool(this);
        notificationTool.init();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be read, the database, map and push setup are all
            // skipped.
            Log.e(TAG, "初始化配置失败");
            return;
        }
        // Without a db_name meta-data entry, no database is opened and getDaoSession returns null,
        // so loadData and clearUserData need this key set.
        String dbName = applicationInfo.metaData.getString("db_name");
        if (dbName != null) {
            this.initGreenDao(dbName);
        }
        //地图
        SDKInitializer.initialize(this);
        //推送
        initUmengPush(applicationInfo.metaData.get("UMENG_APP_KEY").toString(), applicationInfo.metaData.get("UMENG_MESSAGE_SECRET").toString());
        // Like the push keys above, these entries are read with toString(), so each must be
        // present in the manifest meta-data.
        MiPushRegistar.register(this, applicationInfo.metaData.get("XIAOMI_APP_ID").toString(), applicationInfo.metaData.get("XIAOMI_KEY").toString());
        HuaWeiRegister.register(this);
    }


    private void initGreenDao(String dbName) {
        // UpgradeHelper opens or creates the named database; the null argument selects the default
        // cursor factory.
        this.upgradeHelper = new UpgradeHelper(this, dbName, null);
        this.db = this.upgradeHelper.getWritableDatabase();
        this.mDaoMaster = new DaoMaster(this.db);
        this.mDaoSession = this.mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return this.mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Initialises the push SDK with the app key and message secret, then registers the device.
     * Incoming messages are routed to MyPushService; the register callbacks only log the device
     * token or the failure.
     */
    private void initUmengPush(String umengKey, String secret) {
        UMConfigure.init(this, umengKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, secret);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                Log.d(TAG, "注册成功：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        mPushAgent.setPushIntentServiceClass(MyPushService.class);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns the first tracked activity whose class exactly equals clazz (a subclass does not
     * match), or null when none matches or no activity has started yet.
     */
    public Activity getHasRunActivity(Class clazz) {
        if (this.hasRunActivities != null) {
            for (Activity activity : this.hasRunActivities) {
                if (activity.getClass().equals(clazz)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Deletes the profile, user and token rows and drops the cached objects; TokenInterceptor
     * calls this when a token refresh fails.
     */
    public void clearUserData() {
        this.getDaoSession().getUserProfileDao().deleteAll();
        this.getDaoSession().getUserDao().deleteAll();
        this.getDaoSession().getTokenDao().deleteAll();
        this.user = null;
        this.userProfile = null;
    }

    /**
     * Caches the first user and profile rows, leaving a field unchanged when its table is empty,
     * then updates the badge count.
     */
    public void loadData() {
        List<User> userList = this.getDaoSession().getUserDao().queryBuilder().list();
        if (userList.size() > 0) {
            this.user = userList.get(0);
        }
        List<UserProfile> userProfileList = this.getDaoSession().getUserProfileDao().queryBuilder().list();
        if (userProfileList.size() > 0) {
            this.userProfile = userProfileList.get(0);
        }
        ConfigTool.updateBadgeCount(this);
    }

    /**
     * Writes to the database first, then replaces the cached copy so getUser matches the stored
     * row.
     */
    public void updateUser(User user) {
        this.getInstances().getDaoSession().getUserDao().update(user);
        this.setUser(user);
    }

    public void updateUserProfile(UserProfile userProfile) {
        this.getInstances().getDaoSession().getUserProfileDao().update(userProfile);
        this.setUserProfile(userProfile);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.hasRunActivities == null) {
            this.hasRunActivities = new ArrayList<>();
        }
        // onActivityStarted fires again after every stop, so this check keeps each activity in the
        // list only once.
        if (this.hasRunActivities.indexOf(activity) == -1) {
            this.hasRunActivities.add(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Never cleared on pause or destroy, so it keeps pointing at the last resumed activity.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes destroyed activities so the list holds only ones still alive.
        if (this.hasRunActivities != null && this.hasRunActivities.contains(activity)) {
            this.hasRunActivities.remove(activity);
        }
    }
}
