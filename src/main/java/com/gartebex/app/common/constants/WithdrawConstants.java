/*
 * Withdrawal channel codes wx and zfb, and status values 0 waiting, 1 success and 2 failure.
 */
package com.gartebex.app.common.constants;

public interface WithdrawConstants {
    String WX = "wx";
    String ZFB = "zfb";

    int STATUS_WAIT = 0;
    int STATUS_SUCCESS = 1;
    int STATUS_FAIL = 2;
}
