/*
 * Shows a row of day tabs above a grid of half-hour time buttons and lets the user pick either a
 * single start time or a start–end range for a booking. init copies every option out of a
 * TimeOptionBuilder and rebuilds the tabs, slot list, grid layout and height. Choosing a tab
 * regenerates that day's slots, and tapping a slot goes through selectTime. selectTime validates
 * any range against booked periods, business hours and the 8-hour cap, then updates
 * startTime/endTime and reports them through the builder's SelectListener. The adapter colours
 * every slot from that shared state on each rebind.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.TimeArea;
import com.gartebex.app.common.tool.OrderTimeTool;
import com.gartebex.app.common.tool.TimeAreaTool;
import com.gartebex.app.common.tool.TimeOptionBuilder;
import com.gartebex.app.common.util.Notify;
import com.gartebex.app.common.util.TimeUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择组件(QMUITabSegment+RecyclerView)
 */
public class TimeChooseWidget extends LinearLayout implements QMUITabSegment.OnTabSelectedListener {

    /**
     * Public so the dialog can show the same hint text when a booked (red) slot is tapped.
     */
    public static final String ORDER_TIME_CLICK_INFO = "红色表示该时间段已被预订";
    /**
     * 预定用户选择的时间 区间起始时间
     */
    private Date startTime, endTime;

    /**
     * 可预订的最大时长(小时)
     */
    private final int MAX_CHOOSE_HOUR = 8;

    private QMUITabSegment tabDay;
    private RecyclerView timeList;
    private List<String> daysStrs;
    /**
     * Date-only format used both for the per-tab day strings in daysStrs and for matching
     * startTime's day when choosing the initial tab.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 用来给前台进行时间参考, 被预定的时间段
     */
    private List<TimeArea> hasOrderedTimes;

    private TimeAdapter adapter;
    /**
     * 是否可以连续选择两个区间时间
     */
    private boolean follow;

    /**
     * 选择时间回调
     */
    private TimeOptionBuilder.SelectListener selectListener;

    /**
     * 是否有终点时间
     */
    private boolean hasEndTime;
    /**
     * 是否可以点击选择
     */
    private boolean selectable;
    /**
     * 营业时间start
     */
    private String businessTimeStart;
    /**
     * 营业时间end
     */
    private String businessTimeEnd;
    /**
     * listview高度
     */
    private int height;

    /**
     * Stays false during the first initView, so only a later init removes the grid decoration
     * added earlier.
     */
    private boolean hasInit = false;


    public TimeChooseWidget(Context context) {
        this(context, null);
    }

    public TimeChooseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.time_choose_widget, this);

        tabDay = (QMUITabSegment) findViewById(R.id.tab_day);
        timeList = (RecyclerView) findViewById(R.id.time_list);

        tabDay.addOnTabSelectedListener(this);
        adapter = new TimeAdapter();
        timeList.setAdapter(adapter);
    }


    /**
     * 初始化数据
     *
     * @param timeOptionBuilder
     */
    public void init(TimeOptionBuilder timeOptionBuilder) {
        // Every option is overwritten on each call, so calling init again with a changed builder
        // fully reconfigures the widget.
        this.startTime = timeOptionBuilder.getStartTime();
        this.endTime = timeOptionBuilder.getEndTime();
        this.hasOrderedTimes = timeOptionBuilder.getHasOrderedTimes();
        this.follow = timeOptionBuilder.isFollow();
        this.selectListener = timeOptionBuilder.getSelectListener();
        this.hasEndTime = timeOptionBuilder.isHasEndTime();
        this.selectable = timeOptionBuilder.isSelectable();
        this.businessTimeStart = timeOptionBuilder.getBusinessTimeStart();
        this.businessTimeEnd = timeOptionBuilder.getBusinessTimeEnd();
        this.height = timeOptionBuilder.getHeight();
        initView();
        if (!hasInit) {
            hasInit = true;
        }
    }

    /**
     * 初始化日期标签和时间列表, 并从已预订时间中去除自己的预约时间
     */
    private void initView() {

        Calendar calendar = Calendar.getInstance();
        daysStrs = new ArrayList<>();
        // Range mode offers 4 days. Single-time mode offers only today before 22:00 and today plus
        // tomorrow from 22:00, e.g. 2 tabs at 22:15.
        int days = hasEndTime ? 4 : (calendar.get(Calendar.HOUR_OF_DAY) < 22 ? 1 : 2);
        tabDay.selectTab(0);
        tabDay.reset();
        daysStrs.clear();
        // The calendar moves forward one day per tab after the first. The label combines
        // DAY_STRINGS[i] with "MM-dd", and daysStrs stores the matching "yyyy-MM-dd" that is later
        // joined with a slot time for parsing.
        for (int i = 0; i < days; i++) {
            if (i != 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            tabDay.addTab(new QMUITabSegment.Tab(TimeUtil.DAY_STRINGS[i] + getDateStr(calendar)));
            // 保存对应日期
            daysStrs.add(sdf.format(calendar.getTime()));
        }
        tabDay.notifyDataChanged();
        int chooseDay = 0;
        // Picks the tab whose date equals startTime's day. If startTime falls outside the shown
        // days, the first tab stays selected.
        if (startTime != null) {
            // 选Index
            for (int i = 0; i < daysStrs.size(); i++) {
                if (sdf.format(startTime).equals(daysStrs.get(i))) {
                    chooseDay = i;
                }
            }
        }

        tabDay.selectTab(chooseDay);
        // 以天为单位 所有时间
        initTimes(chooseDay);

        int span = hasEndTime ? 4 : 3;
        timeList.setLayoutManager(new GridLayoutManager(getContext(), span));
        // 重新初始化时移除之前添加的分割线
        if (hasInit) {
            // Only the decoration at index 0 is removed, so this relies on exactly one decoration
            // having been added by the previous init. Without it, spacing would stack on every
            // re-init.
            timeList.removeItemDecorationAt(0);
        }
        timeList.addItemDecoration(new GridLayoutItemDecoration(span, 10, false));

        // A height of -1 keeps the height from the layout file. Any other value is applied in
        // pixels to the grid.
        if (height != -1) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) timeList.getLayoutParams();
            layoutParams.height = height;
            timeList.setLayoutParams(layoutParams);
        }
        // When an existing booking is being edited, the booked period exactly equal to the current
        // start and end is removed from the list. This keeps it from being drawn red and from
        // failing hasWrongTime. Only the first exact match is removed, and a parse failure ends
        // the search.
        if (startTime != null && endTime != null && hasOrderedTimes != null) {
            // 如果只是修改时间需要去除自己的预约时间
            try {
                for (int i = 0; i < hasOrderedTimes.size(); i++) {
                    if (TimeUtil.SDF.parse(hasOrderedTimes.get(i).getStartTime()).compareTo(this.startTime) == 0
                            && TimeUtil.SDF.parse(hasOrderedTimes.get(i).getEndTime()).compareTo(this.endTime) == 0) {
                        hasOrderedTimes.remove(i);
                        break;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        adapter.notifyDataSetChanged();
    }

    public void setHasOrderedTimes(List<TimeArea> hasOrderedTimes) {
        this.hasOrderedTimes = hasOrderedTimes;
        adapter.notifyDataSetChanged();
    }

    /**
     * 切换日期标签时刷新时间列表
     *
     * @param index 选中的标签位置
     */
    @Override
    public void onTabSelected(int index) {
        // Rebuilds the slot strings for the new day before rebinding, because onBindViewHolder
        // reads the selected tab's date.
        initTimes(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * 每次选中tab时, 生成当天可选的半小时时间点
     *
     * @param index
     */
    private void initTimes(int index) {
        // Slots are counted in half hours: index i is hour i/2 and minute 0 or 30 from i%2. With
        // end 49 the last slot is i=48, shown as "24:00".
        int start = 0;
        int end = 49;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int _h = calendar.get(Calendar.HOUR_OF_DAY);
        int _m = calendar.get(Calendar.MINUTE);

        // On today's tab, slots start at the next half hour. For example 14:10 gives 28+1=29, i.e.
        // "14:30", while 14:40 gives 28+2=30, i.e. "15:00".
        if (index == 0) {
            // 选中的是今天, 开始时间偏移到当前时间之后
            start += _h * 2;
            start = _m < 30 ? start + 1 : start + 2;
        }

        List<String> times = new ArrayList<>();
        // In single-time mode, if now plus 90 minutes is still the same day, only three slots are
        // offered from start. At 14:10 these are 14:30, 15:00 and 15:30, while other tabs get
        // 00:00 to 01:00. If 90 minutes crosses midnight, end stays 49.
        if (!hasEndTime) {
            Calendar clearCalender = (Calendar) calendar.clone();
            clearCalender.add(Calendar.MINUTE, 60 + 30);
            if (calendar.get(Calendar.DAY_OF_MONTH) == clearCalender.get(Calendar.DAY_OF_MONTH)) {
                end = start + 3;
            }
        }

        // Hours are zero-padded, e.g. i=19 gives "09:30".
        for (int i = start; i < end; i++) {
            int h = i / 2, m = i % 2;
            String s = (h < 10 ? "0" + h : String.valueOf(h)) + ":" + (m == 0 ? "00" : "30");
            times.add(s);
        }
        adapter.setData(times);
    }


    /**
     * 处理点击的时间, 更新选中区间并回调
     */
    private void selectTime(int position) {

        String dateStr;
        // 按下的是最后一个 并且有结束时间
        if (hasEndTime && position == adapter.data.size()) {
            // 选择第二天0点是终点
            String[] strings = daysStrs.get(tabDay.getSelectedIndex()).split("-");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, Integer.parseInt(strings[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strings[2]));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            dateStr = TimeUtil.SDF.format(calendar.getTime());
        } else {
            // Builds the full "yyyy-MM-dd HH:mm" style string by joining the tab's date and the
            // tapped slot, so TimeUtil.SDF can parse it.
            dateStr = daysStrs.get(tabDay.getSelectedIndex()) + " " + adapter.getData().get(position);
        }
        Date chooseTime = null;
        try {
            chooseTime = TimeUtil.SDF.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Single-time mode needs no range checks: the tapped slot simply becomes startTime and is
        // reported at once.
        if (!hasEndTime) {
            // 只开始时间
            startTime = chooseTime;
            adapter.notifyDataSetChanged();
            selectListener.onConfirm(startTime, endTime);
            return;
        }


        // Free mode: tapping the current start or end clears it. Otherwise the tap fills the
        // missing end of the range or moves one edge, and the two times are swapped when needed so
        // startTime stays earlier.
        if (!follow) {
            // 按了的是起始时间 取消起始时间
            if (startTime != null && chooseTime.compareTo(startTime) == 0) {
                startTime = null;

            } else if (endTime != null && chooseTime.compareTo(endTime) == 0) {
                endTime = null;

            } else if (startTime == null && endTime == null) {
                // 都为空, 起始时间
                startTime = chooseTime;

            } else if (startTime == null && endTime != null) {
                // 开始为空, 结束不为空,
                if (chooseTime.compareTo(endTime) < 0 ? hasWrongTime(chooseTime, endTime) : hasWrongTime(endTime, chooseTime)) {
                    return;
                }
                if (chooseTime.compareTo(endTime) < 0) {
                    // 按下时间比结束时间早
                    startTime = chooseTime;

                } else {
                    startTime = endTime;
                    endTime = chooseTime;
                }

            } else if (startTime != null && endTime == null) {
                // 开始不为空, 结束为空
                if (chooseTime.compareTo(startTime) > 0 ? hasWrongTime(startTime, chooseTime) : hasWrongTime(chooseTime, startTime)) {
                    return;
                }
                if (chooseTime.compareTo(startTime) > 0) {
                    endTime = chooseTime;

                } else {
                    endTime = startTime;
                    startTime = chooseTime;
                }

            } else {
                // 开始结束都不为空
                if (chooseTime.compareTo(startTime) < 0) {
                    // 选择的时间比开始时间要早
                    if (hasWrongTime(chooseTime, endTime)) {
                        return;
                    }
                    startTime = chooseTime;

                } else {
                    // 选择的时间比开始时间晚 变更终止时间
                    if (hasWrongTime(startTime, chooseTime)) {
                        return;
                    }
                    endTime = chooseTime;
                }
            }

        } else {
            // 连选模式-同步选择区间
            if (chooseTime.compareTo(startTime) == 0) {
                // 按了的是起始时间 取消起始时间
                if (!follow) {
                    startTime = null;
                }
                return;

            } else {
                // 变更起始时间

                Date endTimeDate = new Date(endTime.getTime() + (chooseTime.getTime() - startTime.getTime()));
                if (hasWrongTime(chooseTime, endTimeDate)) {
                    return;
                }
                startTime = chooseTime;
                endTime = endTimeDate;
            }
        }
        // Rebinding is needed so the blue highlight and the start/end labels follow the new range.
        adapter.notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onConfirm(startTime, endTime);
        }
    }

    /**
     * 要选择的时间段 是否错误
     *
     * @param startDate 起始时间
     * @param endTime   结束时间
     * @return 是否错误
     */
    private boolean hasWrongTime(Date startDate, Date endTime) {
        // The overlap test is inclusive at both ends. It flags a range whose start or end lies
        // inside a booking, or one that encloses it. So with a booking of 10:00–12:00, a choice of
        // 12:00–13:00 is rejected because its start equals the booking end.
        if (this.hasOrderedTimes != null) {
            for (TimeArea orderTime : hasOrderedTimes) {
                Date start, end;
                try {
                    start = TimeUtil.SDF.parse(orderTime.getStartTime());
                    end = TimeUtil.SDF.parse(orderTime.getEndTime());
                } catch (ParseException e) {
                    // A booking time that cannot be parsed blocks the choice, without a toast.
                    return true;
                }
                if (((startDate.compareTo(start) >= 0) && (startDate.compareTo(end) <= 0))
                        || ((endTime.compareTo(start) >= 0) && (endTime.compareTo(end) <= 0))
                        || (startDate.before(start) && endTime.after(end))) {
                    Notify.toast(getContext(), "选择时间中包含已预订时间");
                    return true;
                }
            }
        }

        // 判断是否包含非营业时间
        if (businessTimeStart != null && OrderTimeTool.hasUnBusinessTime(startDate, endTime, businessTimeStart, businessTimeEnd)) {
            Notify.toast(getContext(), "选择时间中包含未营业时间");
            return true;
        }
        // 业务时长不超过8个小时
        if ((endTime.getTime() - startDate.getTime()) > MAX_CHOOSE_HOUR * 60 * 60 * 1000L) {
            Notify.toast(getContext(), "最大选择时间不能超过" + MAX_CHOOSE_HOUR + "个小时");
            return true;
        }
        return false;
    }

    /**
     * 所选时间是否于已被选时间段交叉
     *
     * @param date
     * @return 所在已预订时间段的索引, 不在则为-1
     */
    private int inOrderedTimes(String date) {
        // Returns the first booked period containing the slot. The caller must ensure
        // hasOrderedTimes is not null, and the returned index is passed to onOrderTimeClick.
        int idx = -1;
        for (int i = 0; i < hasOrderedTimes.size(); i++) {
            if (TimeAreaTool.isInTimeArea(date, hasOrderedTimes.get(i), TimeUtil.SDF)) {
                return i;
            }
        }
        return idx;
    }


    /**
     * 按"月-日"格式返回标签
     *
     * @param calendar calendar
     * @return str
     */
    private String getDateStr(Calendar calendar) {
        // Calendar months start at 0, hence the +1. March 5 yields "03-05".
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        String ms = m < 10 ? "0" + m : String.valueOf(m);
        String ds = d < 10 ? "0" + d : String.valueOf(d);
        return ms + "-" + ds;
    }


    @Override
    public void onTabReselected(int index) {

    }

    @Override
    public void onTabUnselected(int index) {

    }

    @Override
    public void onDoubleTap(int index) {

    }

    /**
     * Holds the slot strings for the selected day. Because button views are recycled, each bind
     * sets background, stroke, text colour and click listener again.
     */
    class TimeAdapter extends RecyclerView.Adapter {

        private List<String> data;

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Buttons are built in code, 30dp high and filling their grid cell.
            QMUIRoundButton button = new QMUIRoundButton(getContext());
            button.setTextSize(14);
            button.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(getContext(), 30)));
            button.setPadding(0, 0, 0, 0);


            QMUIRoundButtonDrawable bd = (QMUIRoundButtonDrawable) button.getBackground();
            // Turning off bounds-based radius lets the fixed 3dp corner radius apply.
            bd.setIsRadiusAdjustBounds(false);
            bd.setCornerRadius(QMUIDisplayHelper.dp2px(getContext(), 3));

            // An anonymous subclass is used because RecyclerView.ViewHolder cannot be created
            // directly.
            return new RecyclerView.ViewHolder(button) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            final String timeStr = data.get(position);

            QMUIRoundButton button = (QMUIRoundButton) viewHolder.itemView;
            button.setText(timeStr);

            QMUIRoundButtonDrawable bd = (QMUIRoundButtonDrawable) button.getBackground();

            // The same date-plus-slot string as in selectTime, so coloring and selection compare
            // identical Date values.
            String dateStr = daysStrs.get(tabDay.getSelectedIndex()) + " " + timeStr;
            Date chooseTime = null;
            try {
                chooseTime = TimeUtil.SDF.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // 检测时间是否营业时间内
            if (businessTimeStart != null
                    && !OrderTimeTool.isInOrder(timeStr, businessTimeStart, businessTimeEnd, false)) {
                // 非营业时间灰色 点击只提示
                bd.setBgData(null);
                button.setTextColor(ContextCompat.getColor(getContext(), R.color.diver_color));
                bd.setStrokeData(2, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.diver_color)));
                button.setOnClickListener((v) -> {
                    Notify.toast(getContext(), "非营业时间");
                });
                return;
            }


            if (hasOrderedTimes != null) {
                // 已被预约 高亮
                final int idx = inOrderedTimes(dateStr);
                // The red slot's click reports the booking index instead of selecting the time.
                if (idx != -1) {
                    // 在已预订区间内
                    bd.setBgData(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.pinkRed)));
                    button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    bd.setStrokeData(0, null);

                    button.setOnClickListener((v) -> {
                        if (selectListener != null) {
                            selectListener.onOrderTimeClick(idx);
                        }
                    });
                    return;
                }
            }

            boolean inChoose = false;
            if (startTime != null && chooseTime.compareTo(startTime) == 0) {
                inChoose = true;
                button.setText(timeStr.concat("(始)"));
            }
            // Checked after the start label, so when start and end are the same slot the "(终)"
            // label wins.
            if (endTime != null && chooseTime.compareTo(endTime) == 0) {
                inChoose = true;
                button.setText(timeStr.concat("(终)"));
            }

            // Slots strictly between start and end are also highlighted, using TimeAreaTool's
            // range test.
            if (startTime != null && endTime != null) {
                if (TimeAreaTool.isInTimeArea(dateStr, startTime, endTime, TimeUtil.SDF)) {
                    inChoose = true;
                }
            }

            if (inChoose) {
                bd.setBgData(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.blue)));
                button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                bd.setStrokeData(0, null);
            } else {
                bd.setBgData(null);
                button.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                bd.setStrokeData(2, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.lightGray)));

            }
            // Only the selectable branch sets a click listener here; otherwise any earlier one is cleared.
            if (selectable) {
                button.setOnClickListener((v) -> {
                    selectTime(position);
                });
            } else {
                button.setOnClickListener(null);
            }
        }


        @Override
        public int getItemCount() {
            // Reports no items until initTimes has supplied a list.
            return data == null ? 0 : data.size();
        }
    }
}
