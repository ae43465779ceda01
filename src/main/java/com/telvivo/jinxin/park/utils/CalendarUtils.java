/*
 * Static helpers over java.util.Calendar and DateUtil that shift, parse, compare and label dates,
 * with no state of their own. The shifting helpers change the Calendar passed in and return its
 * new time. The today and tomorrow checks rebuild their bounds from the current clock on each
 * call.
 */
package com.telvivo.jinxin.park.utils;

import com.telvivo.base.lib.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    /***
     * 获取下月的这一天
     * @param ca
     * @return
     */
    public static Date getMonthOfYear(Calendar ca){
        // Changes the caller's Calendar in place as well as returning the date. Calendar clamps
        // overflowing days, so a month after the 31st of January is the last day of February; the
        // quarter and year helpers below do the same.
        ca.add(Calendar.MONTH,1);
        return ca.getTime();
    }

    public static Date getQuarterOfYear(Calendar ca){
        ca.add(Calendar.MONTH,3);
        return ca.getTime();
    }

    public static Date getOneOfYear(Calendar ca){
        ca.add(Calendar.YEAR,1);
        return ca.getTime();
    }

    /**
     * 将日期字符串转换为 Date
     * @param time 格式：yyyy-MM-dd
     * @return
     */
    public static Date getCalenderDate(String time){
        if(time == null){
            // A null string yields the current moment.
            return new Date();
        }
        // Needs at least three dash-separated parts; fewer throws ArrayIndexOutOfBoundsException.
        String[] split = time.split("-");
        int year = DateUtil.isInteger(split[0]);
        // Calendar months are zero-based, so a month part of 03 becomes index 2, March. Hour,
        // minute and second keep the current time of day.
        int month = DateUtil.isInteger(split[1]) - 1;
        int day = DateUtil.isInteger(split[2]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DATE,day);

        return calendar.getTime();
    }

    /**
     * 用于 计算2个 时间之间相隔天数
     * @param today 起始 时间
     * @param endTime 结束 时间
     * @return 相隔天数
     */
    public static int getDayBetweenDates(Date today , Date endTime){
        long timeToday = today.getTime();
        long timeEndTime = endTime.getTime();
        long distance = timeEndTime - timeToday;
        // Integer division truncates toward zero: 47 hours gives 1 day and minus 36 hours gives
        // -1, so partial days never count.
        return (int) (distance / 1000 / 60 / 60 / 24);
    }

    /**
     * 用于判断 给的时间 是不是 今天
     * @param input
     * @return
     */
    public static boolean isToday(Date input){
        if(input == null ) return false;
        Date today = new Date();
        String todayStr = DateUtil.DateToStr(today , "yyyy-MM-dd");

        // Both bounds are inclusive through the equals check; anything strictly between them also
        // counts.
        Date todayDate = DateUtil.str2Date(todayStr + " 00:00:00","yyyy-MM-dd HH:mm:ss");
        Date endTime = DateUtil.str2Date(todayStr + " 23:59:59","yyyy-MM-dd HH:mm:ss");
        if (input.equals(todayDate) || input.equals(endTime)){
            return true;
        }
        return input.after(todayDate)  && input.before(endTime);
    }
    /**
     * 用于判断 给的时间 是不是 明天
     * @param input
     * @return
     */
    public static boolean isTomorrow(Date input){
        if(input == null ) return false;
        Calendar calendar = Calendar.getInstance();
        // Moving the clock one day ahead before formatting makes the same window test apply to
        // tomorrow's date.
        calendar.add(Calendar.DATE,1);
        Date today = calendar.getTime();
        String todayStr = DateUtil.DateToStr(today , "yyyy-MM-dd");

        Date todayDate = DateUtil.str2Date(todayStr + " 00:00:00","yyyy-MM-dd HH:mm:ss");
        Date endTime = DateUtil.str2Date(todayStr + " 23:59:59","yyyy-MM-dd HH:mm:ss");
        if (input.equals(todayDate) || input.equals(endTime)){
            return true;
        }
        return input.after(todayDate)  && input.before(endTime);
    }

    /**
     * 获取 "04.29\n周六" 格式
     * @param date
     * @return
     */
    public static String getDateWeekFormat(Date date){
        if (date == null)return "";
        String dateStr = DateUtil.DateToStr(date,"MM.dd");
        return dateStr + "\n" + getWeekOfDate(date);
    }

    /**
     * 传入 Date 格式 得到 星期 string
     * @param dt 时间
     * @return 字符串
     */
    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // directly; 7 gives 6, which is 周六.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }
}
