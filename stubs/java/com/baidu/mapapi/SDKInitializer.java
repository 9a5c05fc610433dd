// Stand-in for Baidu map's SDKInitializer: keeps the application context for the map services (GeoCoder).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context given to initialize, or null before it.
     */
    public static Context getContext() {
        return appContext;
    }
}
