/*
 * One-letter codes for the cut, discount and full coupon kinds.
 */
package com.gartebex.app.common.constants;

public interface CouponType {
    String CUT = "c";
    String DISCOUNT = "d";
    String FULL = "f";
}
