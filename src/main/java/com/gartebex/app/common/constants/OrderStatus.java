/*
 * Integer order states numbered 0 to 8. They run from waiting for payment through finished and
 * canceled to refunds and scan success.
 */
package com.gartebex.app.common.constants;

public interface OrderStatus {
    int WAIT_PAY = 0;
    int HAS_PAID = 1;
    int HAS_ACCEPT = 2;
    int HAS_ARRIVE = 3;
    int HAS_FINISHED = 4;
    int HAS_CANCELED = 5;
    int WAIT_REFUND = 6;
    int HAS_REFUND = 7;
    int SCAN_SUCCESS = 8;
}
