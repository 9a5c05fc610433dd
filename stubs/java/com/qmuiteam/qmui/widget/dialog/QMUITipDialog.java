// Stand-in for QMUI's QMUITipDialog (com.qmuiteam.qmui): a small centred dialog with an icon (loading, success, fail, info) and a word.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUITipDialog extends Dialog {

    /**
     * Uses the platform's default dialog theme; QMUI's constructor applies its own tip dialog
     * style.
     */
    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context mContext;
        private int mIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xE6000000);
            bg.setCornerRadius(dp(12));
            box.setBackground(bg);
            box.setMinimumWidth(dp(120));
            box.setPadding(dp(16), dp(16), dp(16), dp(16));

            View icon = null;
            if (mIconType == ICON_TYPE_LOADING) {
                icon = new ProgressBar(mContext);
            } else if (mIconType == ICON_TYPE_SUCCESS || mIconType == ICON_TYPE_FAIL || mIconType == ICON_TYPE_INFO) {
                // Marks are drawn as white strokes and loading is a plain ProgressBar, while
                // QMUI's builder uses its own icon drawables and loading view.
                icon = new TipIconView(mContext, mIconType);
            }
            if (icon != null) {
                box.addView(icon, new LinearLayout.LayoutParams(dp(32), dp(32)));
            }
            if (mTipWord != null && mTipWord.length() > 0) {
                TextView word = new TextView(mContext);
                word.setText(mTipWord);
                word.setTextColor(Color.WHITE);
                word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                word.setGravity(Gravity.CENTER);
                word.setMaxWidth(dp(220));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = icon == null ? 0 : dp(12);
                box.addView(word, lp);
            }

            dialog.setContentView(box);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.CENTER);
            }
            return dialog;
        }

        private int dp(int dp) {
            return QMUIDisplayHelper.dp2px(mContext, dp);
        }
    }

    /**
     * Draws the success tick, the fail cross or the info mark in white.
     */
    private static class TipIconView extends View {
        private final int type;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        TipIconView(Context context, int type) {
            super(context);
            this.type = type;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            float s = Math.min(w, h);
            paint.setStrokeWidth(s / 12f);
            path.reset();
            if (type == Builder.ICON_TYPE_SUCCESS) {
                path.moveTo(w * 0.15f, h * 0.52f);
                path.lineTo(w * 0.42f, h * 0.78f);
                path.lineTo(w * 0.88f, h * 0.25f);
                canvas.drawPath(path, paint);
            } else if (type == Builder.ICON_TYPE_FAIL) {
                canvas.drawLine(w * 0.2f, h * 0.2f, w * 0.8f, h * 0.8f, paint);
                canvas.drawLine(w * 0.8f, h * 0.2f, w * 0.2f, h * 0.8f, paint);
            } else {
                canvas.drawCircle(w / 2, h / 2, s / 2 - paint.getStrokeWidth(), paint);
                canvas.drawLine(w / 2, h * 0.45f, w / 2, h * 0.72f, paint);
                canvas.drawPoint(w / 2, h * 0.3f, paint);
            }
        }
    }
}
