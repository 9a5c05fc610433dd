// Stand-in for the Xiaomi vendor push channel registrar of Umeng push: registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String xiaomiAppId, String xiaomiAppKey) {
    }
}
