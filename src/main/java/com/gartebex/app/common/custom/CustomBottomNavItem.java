/*
 * Creates a bottom navigation tab from a normal icon, a checked icon and a title. Its label is
 * colored light gray by default and blue when checked, with both colors resolved from the app's
 * resources.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.gartebex.app.common.R;

import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

public class CustomBottomNavItem extends NormalItemView {
    public CustomBottomNavItem(Context context, int iconResId, int iconCheckedResId, String title) {
        super(context);
        initialize(iconResId, iconCheckedResId, title);
        setTextDefaultColor(ContextCompat.getColor(getContext(), R.color.lightGray));
        setTextCheckedColor(ContextCompat.getColor(getContext(), R.color.blue));
    }
}
