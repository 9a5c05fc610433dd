// Stand-in for the Huawei vendor push channel registrar of Umeng push: registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
