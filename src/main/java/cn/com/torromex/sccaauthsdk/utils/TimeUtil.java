/*
 * Parses a time string with a given pattern into a Calendar, using the Chinese locale.
 */
package cn.com.torromex.sccaauthsdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    /** 按格式解析时间，解析失败时为当前时间 */
    public static Calendar getCalendar(String pattern, String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the Calendar set by getInstance keeps the current time, so callers
            // cannot tell a failure from a real result.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            LogUtils.warn("时间解析失败:" + time);
        }
        return calendar;
    }
}
