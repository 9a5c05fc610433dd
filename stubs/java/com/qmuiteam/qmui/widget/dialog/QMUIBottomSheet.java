// Stand-in for QMUI's QMUIBottomSheet (com.qmuiteam.qmui): a bottom dialog with a two-row icon grid that hands back the clicked item's view (and tag).
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Show and dismiss are Dialog's own here with no slide animation, unlike QMUI's sheet, which
 * animates its content up and down.
 */
public class QMUIBottomSheet extends Dialog {

    public QMUIBottomSheet(Context context) {
        super(context);
    }

    public static class BottomGridSheetBuilder {
        public static final int FIRST_LINE = 0;
        public static final int SECOND_LINE = 1;

        private final Context mContext;
        private final List<Item> mFirstLine = new ArrayList<>();
        private final List<Item> mSecondLine = new ArrayList<>();
        private OnSheetItemClickListener mListener;

        public BottomGridSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            Item item = new Item(imageRes, text, tag);
            if (style == SECOND_LINE) {
                mSecondLine.add(item);
            } else {
                mFirstLine.add(item);
            }
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            QMUIBottomSheet sheet = new QMUIBottomSheet(mContext);
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(0, dp(12), 0, dp(12));
            if (!mFirstLine.isEmpty()) {
                root.addView(buildLine(sheet, mFirstLine));
            }
            if (!mSecondLine.isEmpty()) {
                root.addView(buildLine(sheet, mSecondLine));
            }
            sheet.setContentView(root);
            Window window = sheet.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            return sheet;
        }

        private View buildLine(final QMUIBottomSheet sheet, List<Item> items) {
            HorizontalScrollView scroll = new HorizontalScrollView(mContext);
            scroll.setHorizontalScrollBarEnabled(false);
            LinearLayout line = new LinearLayout(mContext);
            line.setOrientation(LinearLayout.HORIZONTAL);
            int itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 5;
            for (Item item : items) {
                LinearLayout itemView = new LinearLayout(mContext);
                itemView.setOrientation(LinearLayout.VERTICAL);
                itemView.setGravity(Gravity.CENTER_HORIZONTAL);
                itemView.setPadding(0, dp(8), 0, dp(8));
                itemView.setTag(item.tag);
                itemView.setClickable(true);
                ImageView icon = new ImageView(mContext);
                if (item.imageRes != 0) {
                    icon.setImageResource(item.imageRes);
                }
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                itemView.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
                TextView text = new TextView(mContext);
                text.setText(item.text);
                text.setTextColor(0xFF666666);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine(true);
                LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLp.topMargin = dp(6);
                itemView.addView(text, textLp);
                itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClick(sheet, v);
                    }
                });
                line.addView(itemView, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            scroll.addView(line);
            return scroll;
        }

        private int dp(int dp) {
            return QMUIDisplayHelper.dp2px(mContext, dp);
        }

        private static class Item {
            final int imageRes;
            final CharSequence text;
            final Object tag;

            Item(int imageRes, CharSequence text, Object tag) {
                this.imageRes = imageRes;
                this.text = text;
                this.tag = tag;
            }
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }
    }
}
