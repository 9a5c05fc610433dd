/*
 * Maps an integer order status code (0 through 7) to Android string resource ids for three pieces
 * of UI text: a detail sentence, a button label and a short status label. Each method is a
 * stateless switch, so callers can use them in any order. Some codes pick a different string
 * depending on the pickup and send flags.
 */
package com.gartebex.app.gartebex_app.tool;

import com.gartebex.app.gartebex_app.R;

public class OrderStatusTool {
    /**
     * Picks the longer detail text; only code 2 depends on isPickupSelf, e.g. status 2 with true
     * gives has_accept_info and with false gives wait_receipt_info.
     */
    public static int getDetailsText(int status, boolean isPickupSelf){
        int textResId;
        switch (status){
            case 0:
                textResId = R.string.wait_pay_info;
                break;
            case 1:
                textResId = R.string.has_paid_info;
                break;
            case 2:
                textResId = isPickupSelf?R.string.has_accept_info:R.string.wait_receipt_info;
                break;
            case 3:
                textResId = R.string.has_arrive_info;
                break;
            case 4:
                textResId = R.string.has_finished_info;
                break;
            case 5:
                textResId = R.string.has_canceled_info;
                break;
            case 6:
                textResId = R.string.wait_refund_info;
                break;
            case 7:
                textResId = R.string.has_refund_info;
                break;
            // Any code outside 0–7, negatives included, falls back to R.string.other, so textResId
            // is always assigned before the return.
            default:
                textResId = R.string.other;

        }
        return textResId;
    }

    /**
     * Codes 2 and 4 vary with pickup mode, and isSend is read only when status is 2 and
     * isPickupSelf is false, e.g. (2, false, true) gives wait_send_goods and (2, false, false)
     * gives wait_get_goods.
     */
    public static int getButtonText(int status, boolean isPickupSelf, boolean isSend){
        int textResId;
        switch (status){
            case 0:
                textResId = R.string.wait_pay;
                break;
            case 1:
                textResId = R.string.wait_shop_confirm;
                break;
            case 2:
                textResId = isPickupSelf?R.string.wait_receive:(isSend?R.string.wait_send_goods:R.string.wait_get_goods);
                break;
            case 3:
                textResId = R.string.underway;
                break;
            case 4:
                textResId = isPickupSelf ? R.string.has_exit_shop : R.string.has_finished;
                break;
            case 5:
                textResId = R.string.has_canceled;
                break;
            case 6:
                textResId = R.string.wait_refund;
                break;
            case 7:
                textResId = R.string.has_refund;
                break;
            // The fallback here is R.string.invalid, unlike getDetailsText, which uses
            // R.string.other.
            default:
                textResId = R.string.invalid;

        }
        return textResId;
    }

    /**
     * Ignores pickup mode; codes 0, 3 and 5–7 give the same ids as getButtonText, and 4 matches
     * its non-pickup case.
     */
    public static int getStatusTextResId(int status){
        int textResId;
        switch (status){
            case 0:
                textResId = R.string.wait_pay;
                break;
            case 1:
                textResId = R.string.has_paid;
                break;
            case 2:
                textResId = R.string.has_receive_order;
                break;
            case 3:
                textResId = R.string.underway;
                break;
            case 4:
                textResId = R.string.has_finished;
                break;
            case 5:
                textResId = R.string.has_canceled;
                break;
            case 6:
                textResId = R.string.wait_refund;
                break;
            case 7:
                textResId = R.string.has_refund;
                break;
            default:
                textResId = R.string.invalid;

        }
        return textResId;
    }
}
