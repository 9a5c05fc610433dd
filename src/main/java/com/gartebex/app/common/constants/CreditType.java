/*
 * Two-letter codes for credit reasons: repeated order cancellation, cost and referrer.
 */
package com.gartebex.app.common.constants;

public interface CreditType {
    String CANCEL_ORDER_MANY_TIMES = "co";
    String COST = "ct";
    String REFERRER = "rf";
}
