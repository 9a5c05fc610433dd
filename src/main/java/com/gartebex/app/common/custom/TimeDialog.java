/*
 * Hosts the time-choosing widget in a bottom-anchored, full-width dialog with a title, a selection
 * summary, a close button and a confirm button. The dialog keeps its own startTime/endTime, seeded
 * from the builder and then updated by a listener it installs on the builder, so the summary text
 * follows each tap. Confirm checks that the required times are present before calling the caller's
 * listener and dismissing. Dismissing always clears the held selection.
 */
package com.gartebex.app.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartebex.app.common.R;
import com.gartebex.app.common.R2;
import com.gartebex.app.common.bean.TimeArea;
import com.gartebex.app.common.tool.TimeOptionBuilder;
import com.gartebex.app.common.util.Notify;
import com.gartebex.app.common.util.TimeUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Date;
import java.util.List;

/**
 * 时间选择弹窗
 */
public class TimeDialog extends Dialog {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R2.id.has_selected_info)
    TextView hasSelectedInfo;
    @BindView(R2.id.button_confirm)
    Button buttonConfirm;
    @BindView(R2.id.button_close)
    ImageView buttonClose;
    @BindView(R2.id.choose_out)
    LinearLayout chooseOut;
    @BindView(R2.id.title)
    TextView titleView;

    /**
     * 起始时间
     */
    private Date startTime, endTime;

    /**
     * 标题
     */
    private String title;

    @BindView(R2.id.time_choose_widget)
    TimeChooseWidget timeChooseWidget;
    /**
     * 选择时间组件的数据
     */
    private TimeOptionBuilder builder;

    /**
     * 时间选择回调
     */
    private SelectListener selectListener;

    /**
     * @param context        context
     * @param builder        选择时间组件数据
     * @param selectListener 选择时间组件回调
     */
    public TimeDialog(@NonNull Context context, String title, SelectListener selectListener, TimeOptionBuilder builder) {
        super(context, R.style.MyDialog);
        this.selectListener = selectListener;
        this.builder = builder;
        // 创建时候也带上第一次选择的时间
        this.startTime = builder.getStartTime();
        this.endTime = builder.getEndTime();
        this.title = title;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_choose);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.SlideBottom);

        initView();
    }


    private void initView() {
        buttonClose.setOnClickListener((v) -> {
            dismiss();
        });
        // Read-only mode hides the choice area and the widget clears its slot click listeners,
        // leaving only the booked-slot hint.
        if (!builder.isSelectable()) {
            chooseOut.setVisibility(View.GONE);
        }
        if (title != null) {
            titleView.setText(title);
        }
        buttonConfirm.setOnClickListener((v) -> {
            // Range mode needs both times, while single-time mode accepts a missing end.
            if (startTime == null) {
                Notify.toast(getContext(), this.builder.isHasEndTime() ? "请选择开始时间" : "请选择时间");
            } else if (endTime == null && this.builder.isHasEndTime()) {
                Notify.toast(getContext(), "请选择结束时间");
            } else {
                selectListener.onConfirm(startTime, endTime);
                dismiss();
            }
        });
        if (builder.isSelectable()) {
            // Replaces any listener already on the builder, so the widget reports taps to this
            // dialog and not to the original caller. It must be set before init, because the
            // widget copies the listener there.
            this.builder.selectListener(new TimeOptionBuilder.SelectListener() {
                @Override
                public void onConfirm(Date startTime, Date endTime) {
                    TimeDialog.this.startTime = startTime;
                    TimeDialog.this.endTime = endTime;
                    updateChooseInfo();
                }

                @Override
                public void onOrderTimeClick(int idx) {
                    // 已有时间点击事件
                    Notify.toast(getContext(), TimeChooseWidget.ORDER_TIME_CLICK_INFO);
                }
            });
            updateChooseInfo();
        } else {
            hasSelectedInfo.setText("点击红色区域查看订单");
        }

        // 设置时间加载view高度
        builder.height(QMUIDisplayHelper.dp2px(this.getContext(), 250));

        this.timeChooseWidget.init(this.builder);

    }

    public TimeOptionBuilder getBuilder() {
        return builder;
    }

    /**
     * 用当前数据重新初始化时间选择组件
     */
    public void reset() {
        // Re-runs the widget's full setup from the builder, rebuilding tabs and slots and
        // restoring the builder's times.
        this.timeChooseWidget.init(this.builder);
    }

    private void updateChooseInfo() {
        TimeUtil.getChooseInfo(startTime, endTime, this.builder.isHasEndTime(), hasSelectedInfo);
    }


    /**
     * 【关闭】或【其他途径关闭】
     */
    @Override
    public void dismiss() {
        // Clears the held times and the summary before closing, so a confirm after reopening
        // requires a new choice.
        startTime = null;
        endTime = null;
        updateChooseInfo();
        super.dismiss();
    }


    public void setHasOrderedTimes(List<TimeArea> hasOrderedTimes) {
        this.timeChooseWidget.setHasOrderedTimes(hasOrderedTimes);
    }

    public interface SelectListener {
        /**
         * @param startTime 起始时间
         * @param endTime   结束时间
         */
        void onConfirm(Date startTime, Date endTime);
    }

}
