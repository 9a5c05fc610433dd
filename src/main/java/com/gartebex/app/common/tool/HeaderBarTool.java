/*
 * Builds tappable header bar buttons in code: an icon button and a text button, each sized from
 * header bar dimension resources and wired to the given click listener. Both get LinearLayout
 * layout params, so they are shaped for a LinearLayout container.
 */
package com.gartebex.app.common.tool;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartebex.app.common.R;

/**
 * HeaderBar工具类
 * Toolbar 中 的按钮
 **/
public class HeaderBarTool {
    /**
     * 创建图片按钮
     *
     * @param imId
     * @return
     */
    public static ImageView getImageButton(Context context, int imId, View.OnClickListener onClickListener) {
        ImageView eImageView = new ImageView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.header_bar_button_image_padding);
        //上下左右padding
        eImageView.setPadding(padding, padding, padding, padding);
        eImageView.setImageResource(imId);
        // The button is a square whose side equals the bar height, and the padding set above
        // shrinks the icon inside it.
        int imgBtnSize = context.getResources().getDimensionPixelSize(R.dimen.header_bar_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imgBtnSize, imgBtnSize);
        // Converting to LinearLayout params keeps the width and height and adds zero margins and
        // weight, which matches a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
        eImageView.setLayoutParams(layoutParams);
        eImageView.setClickable(true);
        eImageView.setFocusable(true);
        eImageView.setOnClickListener(onClickListener);
        return eImageView;
    }

    /**
     * 创建文字按钮
     *
     * @param textId
     * @param color
     * @return
     */
    public static TextView getTextButton(Context context, int textId, int color, View.OnClickListener onClickListener) {
        TextView eTextView = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.header_bar_button_text_padding);
        eTextView.setPadding(padding, padding, padding, padding);
        eTextView.setText(textId);
        // color is a color resource id resolved through ContextCompat, not a packed ARGB value.
        eTextView.setTextColor(ContextCompat.getColor(context, color));
        // The dimension is already in pixels, so the unit is set to pixels to avoid a second
        // scaling as sp.
        eTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.header_title_text_size));
        int imgBtnHeight = context.getResources().getDimensionPixelSize(R.dimen.header_bar_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imgBtnHeight);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
        eTextView.setLayoutParams(layoutParams);
        eTextView.setClickable(true);
        eTextView.setFocusable(true);
        eTextView.setOnClickListener(onClickListener);
        return eTextView;
    }
}
