package com.calravo.core.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 *
 */
public class DateUtils {
    
    // 注: SimpleDateFormat 是非线程安全的，因此应该作为方法中的局部变量来使用。
    /** YYYY-MM-DD HH:mm:ss型的日期格式参数 */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** YYYY-MM-DD型的日期格式参数 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd"); 

    /** YYYY.MM.DD型的日期格式参数 */
    public static final SimpleDateFormat DOT_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
    
    /**
     * 通过毫秒数和日期格式化对象得到日期字符串
     * 
     * @param milliseconds 毫秒数
     * @param dateFormat 日期格式化对象
     * @return 指定格式的日期字符串
     */
    public static String formatDate(long milliseconds, SimpleDateFormat dateFormat) {
        // The output depends entirely on the given formatter's pattern and time zone.
        String formattedDate = dateFormat.format(new Date(milliseconds));

        return formattedDate;
    }

    /**
     * 通过毫秒数得到日期字符串
     * 
     * @param milliseconds 毫秒数
     * @return yyyy-MM-dd型的日期字符串
     */
    public static String formatDate(long milliseconds) {

        return formatDate(milliseconds, DATE_FORMAT);
    }

    /**
     * 返回当前时间(1970年以来的毫秒数)
     * 
     * @return 当前时间值
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * 根据 给定时间 与 当前时间 得到相对时间 
     * 
     * 若给定时间所在日期 == 当前日期，呈现格式为HH:mm 
     * 若与当前时间相差不超过2天，呈现格式为"昨天 HH:mm" 
     * 上述两种情况之外，呈现格式为"yyyy-MM-dd HH:mm"
     * 
     * @param milliseconds 要格式化的毫秒数
     * @return 相对时间(格式见上述注释)
     */
    public static String formatRelativeTime(long milliseconds) {

        // 给定时间与当前时间差值(s)
        long interval = (now() - milliseconds) / 1000;

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        
        // The same-day test compares yyyy-MM-dd strings in the default time zone, not a 24-hour
        // interval.
        String nowDayDate = DATE_FORMAT.format(System.currentTimeMillis());
        String agoDayDate = DATE_FORMAT.format(milliseconds);
        if (nowDayDate.equals(agoDayDate)) {
            return sdf.format(milliseconds);
        }
        else if (interval <= 172800) { // 不超过2天
            return "昨天 " + sdf.format(milliseconds);
        }
        else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(milliseconds);
        }

    }
}
