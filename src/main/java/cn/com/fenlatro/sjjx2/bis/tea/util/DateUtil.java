/*
 * Converts the server's digit-only date strings to display forms and back. Each formatter first
 * requires StringUtil.isNumber and a minimum length. Input that fails these checks comes back
 * unchanged instead of causing an exception.
 */
package cn.com.fenlatro.sjjx2.bis.tea.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具（服务器日期为 yyyyMMdd、yyyyMMddHHmmss 形式的数字串）
 */
public class DateUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** 今天，yyyyMMdd */
    public static String getNowYYYYMMDD() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** yyyyMMdd → yyyy-MM-dd，yyyyMM → yyyy-MM（以 sep 分隔）；非数字串原样返回 */
    public static String changeDisplayDate(String date, String sep) {
        if (!StringUtil.isNumber(date) || date.length() < 6) {
            return date;
        }
        if (date.length() < 8) {
            // Six or seven digits give year and month only; for example, 123456 becomes 1234-56,
            // and a seventh digit is dropped.
            return date.substring(0, 4) + sep + date.substring(4, 6);
        }
        // Characters past the eighth are ignored, so longer timestamps also pass through.
        return date.substring(0, 4) + sep + date.substring(4, 6) + sep + date.substring(6, 8);
    }

    /** HHmm → HH:mm（以 sep 分隔）；非数字串原样返回 */
    public static String changeDisplayTime(String time, String sep) {
        if (!StringUtil.isNumber(time) || time.length() < 4) {
            return time;
        }
        return time.substring(0, 2) + sep + time.substring(2, 4);
    }

    /** yyyyMMddHHmmss → yyyy-MM-dd HH:mm:ss（日期以 sep 分隔）；非数字串原样返回 */
    public static String changeDisplayDateAndFullTime(String dateTime, String sep) {
        if (!StringUtil.isNumber(dateTime) || dateTime.length() < 14) {
            return dateTime;
        }
        // Example: 12345678901234 with "/" becomes 1234/56/78 90:12:34; only the date part uses
        // sep.
        return changeDisplayDate(dateTime.substring(0, 8), sep) + " " + dateTime.substring(8, 10) + ":"
                + dateTime.substring(10, 12) + ":" + dateTime.substring(12, 14);
    }

    /** yyyy-MM-dd → yyyyMMdd，yyyy-MM → yyyyMM */
    public static String fromHyphenToYmd(String date) {
        if (date == null) {
            return null;
        }
        // Only hyphens are removed; any other separator stays in the result.
        return date.replace("-", "");
    }

    /** date1 晚于 date2 时为 true（同格式的日期串） */
    public static boolean compareToDateString(String date1, String date2) {
        if (StringUtil.isEmpty(date1) || StringUtil.isEmpty(date2)) {
            return false;
        }
        // Plain string comparison follows date order only when both strings share one length and
        // format; 12345679 counts as later than 12345678.
        return date1.compareTo(date2) > 0;
    }

    /** yyyyMMdd... → yyyy-MM-dd */
    public static String getShowDate(String date) {
        if (!StringUtil.isNumber(date) || date.length() < 8) {
            return date;
        }
        return changeDisplayDate(date.substring(0, 8), "-");
    }

    /** yyyyMMddHHmm... → yyyy-MM-dd HH:mm */
    public static String getShowUpdateDt(String dateTime) {
        if (!StringUtil.isNumber(dateTime) || dateTime.length() < 12) {
            return dateTime;
        }
        // Any seconds after the twelfth digit are dropped.
        return changeDisplayDate(dateTime.substring(0, 8), "-") + " "
                + changeDisplayTime(dateTime.substring(8, 12), ":");
    }

    /** 日期（yyyyMMdd 或 yyyy-MM-dd）是星期几；无法解析时为空串 */
    public static String getWeek(String date) {
        // Hyphens are removed first, so both accepted input forms reach the same digit check.
        String ymd = fromHyphenToYmd(date);
        if (!StringUtil.isNumber(ymd) || ymd.length() < 8) {
            return "";
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyyMMdd").parse(ymd.substring(0, 8)));
            return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
