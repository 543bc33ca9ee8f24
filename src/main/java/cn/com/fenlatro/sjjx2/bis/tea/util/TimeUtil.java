package cn.com.fenlatro.sjjx2.bis.tea.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** "yyyy-MM-dd HH:mm" → 刚刚 / n分钟前 / n小时前 / n天前，30 天以上显示日期 */
    public static String getTimeFormatText(String time) throws ParseException {
        if (StringUtil.isEmpty(time)) {
            return "";
        }
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
