/*
 * Time and fee helpers for room bookings, all sharing the "yyyy-MM-dd HH:mm" format in SDF.
 * getRoomRmb charges for time beyond the free hours in whole billing units, and getOverHours
 * reports overtime rounded up to half hours. getTimeStr labels dates near today with relative day
 * names. getChooseInfo writes either a selection prompt or the chosen duration into a TextView.
 */
package com.gartebex.app.common.util;

import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * String inputs must match this pattern; otherwise parse throws ParseException, which the
     * string overloads turn into null or 0.
     */
    public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final String[] DAY_STRINGS = new String[]{"今天", "明天", "后天", "外天"};
    private static final DecimalFormat df = new DecimalFormat("0.#");

    /**
     * Returns {total, extra}. Example: 10:00 to 13:10 with freehour 2, minhour 0.5 and overprice
     * 10 gives 11400 s, minus 7200 leaves 4200; with 1800 s units that is 2 full units (20) plus a
     * partial unit (10), so {price + 30, 30}.
     */
    public static float[] getRoomRmb(Date start, Date end, float price, int freehour, float overprice, float minhour) {
        float irmb = 0.00F;
        // An end before the start gives a negative count, which never exceeds the free time, so no
        // extra charge is added.
        int seconds = (int) ((end.getTime() - start.getTime()) / 1000);

        //超出时间计费
        if (seconds > 3600 * freehour) {
            seconds = seconds - 3600 * freehour;
            //以 minhour 小时为计费单位，不足一个单位按一个单位计
            int min = (int) (3600 * minhour);
            // Integer division counts only whole billing units; the remainder check below charges
            // the partial unit.
            irmb += (seconds / min) * overprice;
            if (seconds % min != 0) {
                irmb += overprice;
            }
        }
        return new float[]{price + irmb, irmb};
    }

    public static float[] getRoomRmb(String start, String end, float price, int freehour, float overprice, float minhour) {
        try {

            return getRoomRmb(TimeUtil.SDF.parse(start), TimeUtil.SDF.parse(end), price, freehour, overprice, minhour);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable input yields null, so callers must check the result before indexing it.
        return null;
    }

    public static float getOverHours(String start, String end, float freehour) {
        Date started, ended;
        try {
            started = SDF.parse(start);

            ended = SDF.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // An end at or before the start counts as no overtime.
        if (ended.getTime() <= started.getTime()) {
            return 0;
        }

        // This counts whole half hours, and the next check rounds up. Example: 10:00 to 12:40 is
        // 160 min, giving 5 half hours plus a 10 min remainder, so 6, which is 3.0 hours; minus a
        // freehour of 2 that leaves 1.0. Spans shorter than the free time give a negative result.
        float hours = (ended.getTime() - started.getTime()) / (1000 * 60 * 30);
        if (((ended.getTime() - started.getTime()) % (1000 * 60 * 30)) > 0) {
            hours++;
        }
        return hours / 2 - freehour;

    }

    /**
     * 返回如 "今天09:01" 的时间字符串，小时和分钟补足两位
     */
    public static String getTimeStr(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);


        // The day offset is the number of calendar days from today; outside 0..3 the full date
        // is returned instead of a DAY_STRINGS label.
        Calendar today = Calendar.getInstance();
        // Both calendars are cut back to midnight, so the difference counts calendar days rather
        // than 24-hour periods.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar day = (Calendar) cal.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Dividing as a double and rounding absorbs the 23- or 25-hour days around a
        // daylight-saving change.
        long diff = Math.round((day.getTimeInMillis()
                - today.getTimeInMillis()) / (24d * 3600 * 1000));
        int da = (int) diff;
        if (da < 0 || da >= DAY_STRINGS.length) {
            return SDF.format(date);
        }

        int h = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        // Pads to two digits; for example, 9:05 tomorrow becomes DAY_STRINGS[1] followed by
        // "09:05".
        String hstr = h > 9 ? String.valueOf(h) : "0" + h;
        String minstr = min > 9 ? String.valueOf(min) : "0" + min;

        return DAY_STRINGS[da] + hstr + ":" + minstr;
    }

    /**
     * In time-selection mode it asks for the start, then the end, and once both are set it shows
     * the duration in red. Otherwise it only shows whether a time has been picked.
     */
    public static void getChooseInfo(Date in, Date out, boolean isSelectTime, TextView mTimeTextView) {
        String str;

        if (isSelectTime) {
            if (in == null) {
                str = "请选择开始时间";

            } else {
                if (out == null) {
                    str = "请选择结束时间";

                }else {
                    // The duration is truncated to whole half hours; df prints 5 half hours as
                    // "2.5" and 4 as "2".
                    float hours = (out.getTime() - in.getTime()) / (1000 * 60 * 30);
                    mTimeTextView.setText(HtmlUtil.fromHtml(String.format("已选择<font color='#ff0000'>%s</font>个小时",df.format(hours/2))));
                    return;
                }
            }
        } else {
            if (in == null) {
                str = "请选择时间";

            } else {
                str = "已选择";
            }
        }
        mTimeTextView.setText(str);
    }
}
