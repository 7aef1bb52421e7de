/*
 * Parses timestamps and formats elapsed durations for order timers.
 */
package jbo.DTMaintain.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 订单计时用的时间工具
 */
public class DateUtils {

    /**
     * 按 pattern 解析时间，如 "2020-01-02 13:04:05" 与 "yyyy-MM-dd HH:mm:ss"；解析不了时返回当前时间
     */
    public static Date parseDate(String time, String pattern) {
        try {
            // A null time or null pattern throws NullPointerException, which is caught below
            // together with ParseException.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            LogUtils.log("parseDate " + time + " " + e);
            // The current time is returned instead of failing, so a bad input shows up only in the
            // log.
            return new Date();
        }
    }

    /**
     * 把经过的毫秒数按 pattern 格式化，如 3723000 与 "HH:mm:ss" 得 "01:02:03"（24 小时制，满 24 小时从 00 重新计）
     */
    public static String formatElapsed(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // UTC stops the local offset from shifting the hour, so 3723000 ms prints 01:02:03;
        // negative input is clamped to 0 and prints 00:00:00.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(Math.max(0, millis)));
    }
}
