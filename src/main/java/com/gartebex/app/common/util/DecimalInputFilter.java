package com.gartebex.app.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Money input: digits with at most two decimals, not above the maximum value. An edit that would
 * break either rule is dropped; going over the maximum also shows a toast.
 */
public class DecimalInputFilter implements InputFilter {
    private static final Pattern MONEY = Pattern.compile("\\d+(\\.\\d{0,2})?");

    private Context context;
    private double maxValue = Double.MAX_VALUE;

    public DecimalInputFilter(Context context) {
        this.context = context;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deleting is always allowed.
        if (start == end) {
            return null;
        }
        String result = new StringBuilder(dest)
                .replace(dstart, dend, source.subSequence(start, end).toString())
                .toString();
        if (!MONEY.matcher(result).matches()) {
            return dest.subSequence(dstart, dend);
        }
        if (new BigDecimal(result).compareTo(BigDecimal.valueOf(maxValue)) > 0) {
            Notify.toast(context, "最大金额为" + BigDecimal.valueOf(maxValue).stripTrailingZeros().toPlainString());
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
