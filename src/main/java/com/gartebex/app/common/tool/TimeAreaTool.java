package com.gartebex.app.common.tool;

import com.gartebex.app.common.bean.TimeArea;
import com.gartebex.app.common.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time strings against booked time ranges.
 */
public class TimeAreaTool {

    /**
     * Whether date lies in the booked range, both ends included (the same bounds as the overlap
     * check of TimeChooseWidget). False when a string does not parse.
     */
    public static boolean isInTimeArea(String date, TimeArea timeArea, SimpleDateFormat sdf) {
        try {
            return isInTimeArea(date, sdf.parse(timeArea.getStartTime()), sdf.parse(timeArea.getEndTime()), sdf);
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Whether date lies between start and end, both included. False when date does not parse.
     */
    public static boolean isInTimeArea(String date, Date start, Date end, SimpleDateFormat sdf) {
        Date d;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            return false;
        }
        return d.compareTo(start) >= 0 && d.compareTo(end) <= 0;
    }

    /**
     * "今天09:00", "明天14:30", ... by calendar day for the next days that have a name, else
     * "MM-dd HH:mm". A string that does not parse is returned as it is.
     */
    public static String getTimeStr(String dateStr, SimpleDateFormat sdf) {
        Date date;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException | NullPointerException e) {
            return dateStr;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        int days = 0;
        Calendar cursor = Calendar.getInstance();
        while (days < TimeUtil.DAY_STRINGS.length && !sameDay(cursor, day)) {
            cursor.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        String time = new SimpleDateFormat("HH:mm").format(date);
        if (days < TimeUtil.DAY_STRINGS.length) {
            return TimeUtil.DAY_STRINGS[days] + time;
        }
        return new SimpleDateFormat("MM-dd ").format(date) + time;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
