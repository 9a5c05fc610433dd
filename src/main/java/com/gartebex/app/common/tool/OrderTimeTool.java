/*
 * Checks times against a daily window given as hour-and-minute strings, where a start at or after
 * the end means the window runs past midnight. Each method copies a reference time into start and
 * end calendars and overwrites only the hour and minute parsed from the strings. When the window
 * crosses midnight, it then moves one end by a day. The isInOrder methods test the current time or
 * a given time of day, and hasUnBusinessTime tests two dates against a window placed on the first
 * date's day.
 */
package com.gartebex.app.common.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderTimeTool {
    public static SimpleDateFormat SDF = new SimpleDateFormat("HH:mm:ss");

    /**
     * 判断是否在下单时间内,支持跨天的时间段
     *
     * @param timeStart
     * @param timeEnd
     * @return
     */
    public static boolean isInOrder(String timeStart, String timeEnd) {
        Calendar startCal;
        Calendar endCal;
        Calendar current = Calendar.getInstance();
        // Start and end keep the seconds and milliseconds of now, so the comparisons below
        // effectively work at minute granularity.
        startCal = (Calendar)current.clone();
        endCal = (Calendar)current.clone();
        // Strings need at least an hour and a minute part separated by colons. Extra parts such as
        // seconds are ignored, and fewer parts or non-numbers throw.
        String[] times = timeStart.split(":");
        startCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
        startCal.set(Calendar.MINUTE, Integer.parseInt(times[1]));
        times = timeEnd.split(":");
        endCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
        endCal.set(Calendar.MINUTE, Integer.parseInt(times[1]));
        //时间段跨了天
        if (startCal.getTime().compareTo(endCal.getTime()) >= 0) {
            // Example for 22:00 to 02:00: at 01:00 the start moves to yesterday 22:00, and at
            // 23:00 the end moves to tomorrow 02:00. Equal start and end give a full day.
            if (startCal.getTime().compareTo(endCal.getTime()) > 0 && current.getTime().compareTo(endCal.getTime()) < 0) {
                // Before today's end, the window started yesterday
                startCal.add(Calendar.DATE, -1);
            } else {
                //把结束时间设置为次日
                endCal.add(Calendar.DATE, 1);
            }
        }
        // Start is inclusive and end is exclusive.
        return current.getTime().compareTo(startCal.getTime()) >= 0 && current.getTime().compareTo(endCal.getTime()) < 0;
    }

    /**
     * 判断是否在下单时间内,支持跨天的时间段
     *
     * @param timeText
     * @param timeStart
     * @param timeEnd
     * @return
     */
    public static boolean isInOrder(String timeText, String timeStart, String timeEnd, boolean forToday) {
        Calendar startCal;
        Calendar endCal;
        Calendar current = Calendar.getInstance();
        startCal = (Calendar)current.clone();
        endCal = (Calendar)current.clone();
        String[] times = timeStart.split(":");
        startCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
        startCal.set(Calendar.MINUTE, Integer.parseInt(times[1]));
        times = timeEnd.split(":");
        endCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
        endCal.set(Calendar.MINUTE, Integer.parseInt(times[1]));
        times = timeText.split(":");
        int hour = Integer.parseInt(times[0]);
        int min = Integer.parseInt(times[1]);

        // 24:xx means that minute of the next day. 00:00 means today's midnight when forToday is
        // true and the next day's otherwise.
        if (hour == 24) {
            //表示次日凌晨
            current.add(Calendar.DATE, 1);
            current.set(Calendar.HOUR_OF_DAY, 0);
        } else if (hour == 0 && min == 0) {
            //非当天时表示次日凌晨
            current.set(Calendar.HOUR_OF_DAY, hour);
            if (!forToday) {
                current.add(Calendar.DATE, 1);
                current.set(Calendar.HOUR_OF_DAY, 0);
            }
        } else {
            current.set(Calendar.HOUR_OF_DAY, hour);
        }

        current.set(Calendar.MINUTE, min);
        //时间段跨了天
        if (startCal.getTime().compareTo(endCal.getTime()) >= 0) {
            // Times at or before the end belong to the next morning. For 22:00 to 02:00, 01:00
            // becomes tomorrow 01:00 and falls inside, while 03:00 stays today and falls before
            // the start. Both ends are inclusive in this method.
            if (current.getTime().compareTo(endCal.getTime()) <= 0) {
                //在次日零点前
                current.add(Calendar.DATE, 1);
            }
            //把下单结束时间设置为次日
            endCal.add(Calendar.DATE, 1);
        }
        //前后都包含

        return current.getTime().compareTo(startCal.getTime()) >= 0 && current.getTime().compareTo(endCal.getTime()) <= 0;
    }

    /**
     * 判断超时时间(TS)和打烊到次日打开的时间是否有交集
     *
     * @param overTime
     * @param pay
     * @param startDay
     * @param endDay
     * @return
     */
    public static boolean hasUnBusinessTime(Date overTime, Date pay, String startDay, String endDay) {
        //判断是否在营业停单内
        Calendar c = Calendar.getInstance();
        c.setTime(overTime);
        Calendar startCal;
        Calendar endCal;
        startCal = (Calendar)c.clone();
        endCal = (Calendar)c.clone();
        String[] times = startDay.split(":");
        startCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
        startCal.set(Calendar.MINUTE, Integer.parseInt(times[1]));
        times = endDay.split(":");
        endCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
        endCal.set(Calendar.MINUTE, Integer.parseInt(times[1]));
        // pay is checked against the window placed on overTime's day, not on its own day.
        if (startCal.getTime().compareTo(endCal.getTime()) >= 0) {
            //打烊时间段跨了天
            if (startCal.getTime().compareTo(endCal.getTime()) > 0 && overTime.compareTo(endCal.getTime()) <= 0) {
                // Up to that day's end, the business day started the day before
                startCal.add(Calendar.DATE, -1);
            } else {
                endCal.add(Calendar.DATE, 1);
            }
        }
        // Returns true when either date falls before the start or after the end. For 09:00 to
        // 02:00 with overTime at 01:00, the window starts at 09:00 on the previous day, so a pay
        // time of 08:00 that previous day gives true.
        int overStart = overTime.compareTo(startCal.getTime());
        int payStart = pay.compareTo(startCal.getTime());
        int overEnd = overTime.compareTo(endCal.getTime());
        int payEnd = pay.compareTo(endCal.getTime());
        return overStart < 0 || payStart < 0 || overEnd > 0 || payEnd > 0;
    }
}
