/*
 * Holds the broadcast action names for order status, new messages, payment, service calls, read
 * state, new versions, login and session changes. It also builds the full action string from them.
 * The constants alone are not the final actions: getBroadAction joins the context's package name
 * and an action with a dot, so a sender and a receiver match only if their contexts share a
 * package name.
 */
package com.gartebex.app.common.constants;

import android.content.Context;

public final class BroadAction {
    public static final String ORDER_STATUS = "ORDER_STATUS";
    public static final String NEW_MESSAGE = "NEW_MESSAGE";
    public static final String PAY_RESULT = "PAY_RESULT";

    public static final String WX_PAY = "WX_PAY";

    public static final String CALL_SERVICE = "CALL_SERVICE";

    public static final String ALL_HAS_READ = "ALL_HAS_READ";

    public static final String NEW_VERSION = "NEW_VERSION";

    public static final String LOGOUT = "LOGOUT";
    public static final String OFF_LINE = "OFF_LINE";
    public static final String MANAGE_OFF = "MANAGE_OFF";
    public static final String LOGIN = "LOGIN";

    /**
     * Prefixes the package name, so each app gets distinct action strings. For example, LOGOUT in
     * package com.gartebex.app.gartebex_shop gives "com.gartebex.app.gartebex_shop.LOGOUT".
     */
    public static String getBroadAction(Context context, String action) {
        return context.getPackageName().concat(".").concat(action);
    }
}
