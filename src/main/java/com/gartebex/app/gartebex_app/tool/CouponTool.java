package com.gartebex.app.gartebex_app.tool;

import com.gartebex.app.common.constants.CouponType;
import com.gartebex.app.gartebex_app.R;

/**
 * Icon and text of a coupon by its type (see {@link CouponType}).
 */
public class CouponTool {

    /**
     * 0 (no image) for an unknown type.
     */
    public static int getCouponIconResId(String type) {
        if (CouponType.CUT.equals(type)) {
            return R.drawable.icon_coupon_cut;
        }
        if (CouponType.FULL.equals(type)) {
            return R.drawable.icon_coupon_full_cut;
        }
        if (CouponType.DISCOUNT.equals(type)) {
            return R.drawable.icon_coupon_discount;
        }
        return 0;
    }

    /**
     * "抵用10元", "消费满100元减20元" (option "100,20") or "购买商品8.5折"; "" for an unknown type.
     */
    public static String getDescription(String type, String option) {
        if (CouponType.CUT.equals(type)) {
            return "抵用" + option + "元";
        }
        if (CouponType.FULL.equals(type)) {
            String[] params = option == null ? new String[0] : option.split(",");
            if (params.length == 2) {
                return "消费满" + params[0] + "元减" + params[1] + "元";
            }
            // The same fallback as the coupon list: a plain cut with no minimum.
            return "消费满0元减" + option + "元";
        }
        if (CouponType.DISCOUNT.equals(type)) {
            return "购买商品" + option + "折";
        }
        return "";
    }
}
