// Stand-in for the HMS update helper that handler t routes its messages (101, 102, 103) to; they are ignored here.
package com.huawei.hms.update.e;

import android.os.Bundle;

class s {

    static void access$8300(s owner, Bundle data) {
    }

    static void access$8400(s owner, Bundle data) {
    }

    static void access$8500(s owner, Bundle data) {
    }
}
