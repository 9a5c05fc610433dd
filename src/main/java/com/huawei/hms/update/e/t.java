/*
 * Handler that sends each message, with its obj as a Bundle, to one of three static methods of s,
 * chosen by what codes 101–103 and called with the owning instance.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class t extends Handler {

    final s a;

    t(s owner) {
        this.a = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // The cast runs before the switch, so a non-null obj that is not a Bundle throws even when
        // the code is unhandled.
        Bundle data = (Bundle) message.obj;
        // Any code other than 101, 102 or 103 is ignored.
        switch (message.what) {
            case 101: {
                s.access$8300(this.a, data);
                break;
            }
            case 102: {
                s.access$8400(this.a, data);
                break;
            }
            case 103: {
                s.access$8500(this.a, data);
                break;
            }
        }
    }
}
