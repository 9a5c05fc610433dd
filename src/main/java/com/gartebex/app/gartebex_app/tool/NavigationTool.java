/*
 * Builds a route deep link for a Baidu, Gaode or Tencent map app, or a geo link for the ride app,
 * and passes it to startApp. startApp targets the app's package and falls back to the app's launch
 * intent. getMapSoftwareTypes finds the installed map apps, getMapSoftwareNames gives their
 * display names in the same order, and start takes the chosen type. Only the Baidu link keeps the
 * coordinates as given; every other link first converts them through bd09ToGcj02.
 */
package com.gartebex.app.gartebex_app.tool;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gartebex.app.common.util.AppUtil;
import com.gartebex.app.common.util.Notify;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a destination to an installed map or ride app. Coordinates come in as Baidu's bd09ll,
 * the system the app's location uses; the other apps get them converted to gcj02.
 */
public class NavigationTool {
    private static final String PACKAGE_DIDI = "com.sdu.didi.psnger";

    /**
     * Each constant pairs the package that is checked for installation and targeted by the intent
     * with the name shown to the user.
     */
    public enum Type {
        BAIDU("com.baidu.BaiduMap", "百度地图"),
        GAODE("com.autonavi.minimap", "高德地图"),
        TENCENT("com.tencent.map", "腾讯地图");

        private final String packageName;
        private final String displayName;

        Type(String packageName, String displayName) {
            this.packageName = packageName;
            this.displayName = displayName;
        }
    }

    public enum Method {
        WALK, RIDE, BUS, DRIVE
    }

    /**
     * The map apps that are installed, in the order of {@link Type}; empty when there is none.
     */
    public static Type[] getMapSoftwareTypes(Context context) {
        List<Type> types = new ArrayList<>();
        // Type.values() runs in declaration order, so with only Gaode and Tencent installed the
        // result is {GAODE, TENCENT}.
        for (Type type : Type.values()) {
            if (AppUtil.hasInstalled(context, type.packageName)) {
                types.add(type);
            }
        }
        return types.toArray(new Type[0]);
    }

    public static String[] getMapSoftwareNames(Type[] types) {
        // names[i] is the name of types[i], so an index picked from the names selects the matching
        // type.
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].displayName;
        }
        return names;
    }

    /**
     * Opens the route to the destination in the chosen map app.
     */
    public static void start(Activity activity, Type type, Method method, String lat, String lon, String name) {
        String source = activity.getPackageName();
        // A null name becomes an empty label. Uri.encode escapes characters such as spaces and '&'
        // so the name cannot break the query string.
        String destName = Uri.encode(name == null ? "" : name);
        String uri;
        switch (type) {
            case BAIDU: {
                // Any method other than WALK, RIDE or BUS, null included, falls back to driving.
                String mode = method == Method.WALK ? "walking" : method == Method.RIDE ? "riding"
                        : method == Method.BUS ? "transit" : "driving";
                // The lat and lon strings go in untouched, because coord_type declares them as
                // bd09ll.
                uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:" + destName
                        + "&coord_type=bd09ll&mode=" + mode + "&src=" + source;
                break;
            }
            case GAODE: {
                // Double.parseDouble throws NumberFormatException for a non-numeric string and
                // NullPointerException for null.
                double[] gcj = bd09ToGcj02(Double.parseDouble(lat), Double.parseDouble(lon));
                // t: 0 drive, 1 bus, 2 walk, 3 ride
                int t = method == Method.WALK ? 2 : method == Method.RIDE ? 3 : method == Method.BUS ? 1 : 0;
                uri = "amapuri://route/plan/?sourceApplication=" + source + "&dlat=" + gcj[0] + "&dlon=" + gcj[1]
                        + "&dname=" + destName + "&dev=0&t=" + t;
                break;
            }
            // This branch serves TENCENT, the only constant left after BAIDU and GAODE.
            default: {
                double[] gcj = bd09ToGcj02(Double.parseDouble(lat), Double.parseDouble(lon));
                String mode = method == Method.WALK ? "walk" : method == Method.RIDE ? "bike"
                        : method == Method.BUS ? "bus" : "drive";
                // tocoord takes the converted latitude first and the longitude second.
                uri = "qqmap://map/routeplan?type=" + mode + "&to=" + destName + "&tocoord=" + gcj[0] + "," + gcj[1]
                        + "&referer=" + source;
                break;
            }
        }
        startApp(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), type.packageName);
    }

    /**
     * Opens the ride app with the destination.
     */
    public static void didi(Context context, String lat, String lon) {
        double[] gcj = bd09ToGcj02(Double.parseDouble(lat), Double.parseDouble(lon));
        startApp(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + gcj[0] + "," + gcj[1])), PACKAGE_DIDI);
    }

    /**
     * Starts the intent in the given app; when the app takes no such intent, it is just opened.
     */
    private static void startApp(Context context, Intent intent, String packageName) {
        // Binding the intent to one package keeps other apps that handle the same scheme from
        // receiving it.
        intent.setPackage(packageName);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no activity in the package accepts the link, the app is opened through its launch
        // intent without the route. That intent is null when the package is not installed.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            Notify.toast(context, "无法打开应用");
            return;
        }
        // The same toast also covers an ActivityNotFoundException thrown by startActivity itself.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Notify.toast(context, "无法打开应用");
        }
    }

    /**
     * bd09ll to gcj02, as {lat, lon}.
     */
    private static double[] bd09ToGcj02(double lat, double lon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lon - 0.0065;
        double y = lat - 0.006;
        // z and theta are the radius and angle of the shifted point, each adjusted by a small
        // term. The return turns them back into {lat from sin, lon from cos}, the order callers
        // read as gcj[0] and gcj[1].
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
