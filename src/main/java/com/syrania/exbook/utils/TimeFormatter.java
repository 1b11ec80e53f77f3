/*
 * Converts a millisecond timestamp into a relative Chinese label by bucketing the whole-second gap
 * to now. It uses minutes up to an hour, hours up to a day, fixed words for the next two days, and
 * days up to 30. Beyond that it counts 30-day months up to 360 days, then 360-day years followed
 * by the timestamp's month and day.
 */
package com.syrania.exbook.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    public final static long SECONDS_PER_MINUTE = 60;
    public final static long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    public final static long SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;
    public final static long SECONDS_PER_30_DAYS = SECONDS_PER_DAY * 30;//一个月的秒数
    public final static long SECONDS_PER_360_DAYS = SECONDS_PER_30_DAYS * 12;//一年的秒数

    public static String formatTimeAgo(long time) {
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        long updateTime = date.getTime() / 1000;
        long nowTime = new Date().getTime() / 1000;
        // Both times are truncated to seconds first; a gap of 5400s (90 minutes) fails the hour
        // test and gives 5400/3600 = 1 hour ago, while a future timestamp gives a negative gap and
        // lands in the minutes branch.
        long diff = nowTime - updateTime;

        String msg = "";
        if (diff <= SECONDS_PER_HOUR) {
            msg = diff / SECONDS_PER_MINUTE + "分钟前";
        } else if (diff <= SECONDS_PER_DAY) {
            msg = diff / SECONDS_PER_HOUR + "小时前";
        } else if (diff <= 2 * SECONDS_PER_DAY) {
            msg = "昨天";
        } else if (diff <= 3 * SECONDS_PER_DAY) {
            msg = "前天";
        }else if(diff <= SECONDS_PER_30_DAYS){
            msg=diff/SECONDS_PER_DAY+"天前";
        }else if(diff <= SECONDS_PER_360_DAYS){
            long months=diff/SECONDS_PER_30_DAYS;
            long days=(diff%SECONDS_PER_30_DAYS)/SECONDS_PER_DAY;
            msg=months+"个月前";
        }
        else {
            // Calendar.MONTH is zero-based, hence the +1; a gap of 400 days is 34,560,000s, and
            // dividing by 31,104,000 gives 1 year.
            msg = diff/SECONDS_PER_360_DAYS +"年前"+(cal.get(Calendar.MONTH)+1)+ "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
        }
        return msg;
    }
}
