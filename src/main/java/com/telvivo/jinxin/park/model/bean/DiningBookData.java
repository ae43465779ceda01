/*
 * Builds lists of DiningFilterBean options for dining reservation dropdowns: party sizes, up to
 * four bookable dates, time slots taken from server durations or generated from a start and end
 * time, and values split from a comma-separated string. Each builder returns null rather than an
 * empty list when its input is empty or out of range, so callers must check for null. The id means
 * something different in each builder: a head count, a list position, or an hour code.
 */
package com.telvivo.jinxin.park.model.bean;

import android.text.TextUtils;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.jinxin.park.model.network.resp.TimeDuraVo;
import com.telvivo.jinxin.park.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiningBookData {

    /**
     * 人数下拉筛选集合
     * @param limitCnt  上限
     * @return
     */
    public static List<DiningFilterBean> getPeopleCntList(int limitCnt) {

        // Zero or negative limits give null; for limitCnt 3 the list is ids 1, 2 and 3, labelled
        // 1人, 2人 and 3人.
        if(limitCnt <= 0 ){
            return null;
        }

        List<DiningFilterBean> list = new ArrayList<>();

        for ( int i =1 ; i <= limitCnt ; i ++ ){

            list.add(new DiningFilterBean(i,i + "人"));

        }

        return list;
    }

    /** 预约日期下拉筛选集合 */
    public static List<DiningFilterBean> getDateList(String dateStart, String dateEnd) {

        if(TextUtils.isEmpty(dateStart) || TextUtils.isEmpty(dateEnd)){
            return null;
        }

        Date dateS = DateUtil.str2Date(dateStart,"yyyy-MM-dd HH:mm:ss");
        Date dateE = DateUtil.str2Date(dateEnd,"yyyy-MM-dd HH:mm:ss");
        // Today at midnight, so comparisons with the range bounds ignore the current time of day;
        // a range that ended before today gives null.
        Date curDate  = DateUtil.str2Date(DateUtil.getCurrentDate()+" 00:00:00","yyyy-MM-dd HH:mm:ss");

        if( curDate.after(dateE)){
            return null;
        }

        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Starts from today or the range start, whichever is later, so past days are never
        // offered.
        if( curDate.before(dateS) ){
            calendar.setTime(dateS);
        }else{
            calendar.setTime(curDate);
        }
        Date date = calendar.getTime();
        dates.add(date);
        // Steps forward one day at a time, adding each day before the end and then the end itself;
        // a start equal to the end yields that single date.
        if(!date.equals(dateE)){
            while ( dates.size() <= 4 ){
                calendar.add(Calendar.DATE, 1);
                Date newDate = calendar.getTime();
                if(newDate.before(dateE)){
                    dates.add(newDate);
                }else{
                    dates.add(dateE);
                    break;
                }
            }
        }

        List<DiningFilterBean> list = new ArrayList<>();
        // Only the first four dates are kept, with ids 0 to 3. For example, a range from two days
        // ago to three days ahead gives today, +1, +2 and the end, labelled 今天, 明天 and then two
        // weekday names.
        for ( int i = 0 ; i < dates.size() && list.size() < 4 ; i ++ ){
            Date date2 = dates.get(i);
            String weekName = CalendarUtils.getDateWeekFormat(date2);
            if(CalendarUtils.isToday(date2)){
                weekName = "今天";
            }else if(CalendarUtils.isTomorrow(date2)){
                weekName = "明天";
            }
            DiningFilterBean bean = new DiningFilterBean(i,weekName);
            bean.date = date2;
            list.add(bean);
        }
        return list;
    }

    /**
     * 时间下拉筛选集合
     * @param datas
     * @return
     */
    public static List<DiningFilterBean> getTimeList(List<TimeDuraVo> datas) {

        if(datas == null || datas.size() == 0 ){
            return null;
        }

        List<DiningFilterBean> list = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            TimeDuraVo vo = datas.get(i);
            // Ids start at 1 and follow the input order, and each label is only the slot's start
            // time.
            list.add(new DiningFilterBean(i + 1,vo.timeStart));
        }
        return list;
    }

    /**
     * 时间下拉筛选集合
     * @param timeStart 08:10:00
     * @param timeEnd 08:59:00
     * @return
     */
    public static List<DiningFilterBean> getTimeList(String timeStart, String timeEnd) {

        if(TextUtils.isEmpty(timeStart) || TextUtils.isEmpty(timeEnd)){
            return null;
        }

        // Hour and minute come from the first two colon-separated parts, so both strings need at
        // least an HH:mm form.
        String[] split_s = timeStart.split(":");
        int hour_s = DateUtil.isInteger(split_s[0]);
        int minute_s = DateUtil.isInteger(split_s[1]);

        String[] split_e = timeEnd.split(":");
        int hour_e = DateUtil.isInteger(split_e[0]);
        int minute_e = DateUtil.isInteger(split_e[1]);

        List<DiningFilterBean> list = new ArrayList<>();

        // Start and end entries use their hour as id, each whole hour uses the hour and each half
        // hour uses the hour plus 100, so 09:30 gets id 109.
        list.add(new DiningFilterBean(hour_s, timeStart));

        // Half past the start hour is added only when the start is exactly on the hour. For
        // example, 08:00:00 to 11:30:00 gives 08:00:00, 08:30, 09:00, 09:30, 10:00, 10:30 and
        // 11:30:00.
        if(minute_s == 0){
            list.add(new DiningFilterBean(hour_s+100, String.format("%02d",hour_s)+":30"));
        }

        //从开始时间的下一个整点起，每小时加入整点和半点
        for ( int i = hour_s + 1 ; i < hour_e && i <= 24 ; i ++){
            list.add(new DiningFilterBean(i, String.format("%02d",i)+":00"));
            list.add(new DiningFilterBean(i+100, String.format("%02d",i)+":30"));
        }

        // The end is appended unchanged even in the start hour, so 08:10:00 to 08:59:00 gives just
        // those two entries, both with id 8.
        list.add(new DiningFilterBean(hour_e, timeEnd));

        return list;
    }

    public static List<DiningFilterBean> getSplitList(String strs){

        if(TextUtils.isEmpty(strs)){
            return null;
        }

        List<DiningFilterBean> list = new ArrayList<>();

        // Ids are positions in the split; String.split drops trailing empty pieces but keeps empty
        // ones in the middle.
        String[] split = strs.split(",");
        for (int i = 0; i < split.length; i++) {
            list.add(new DiningFilterBean(i,split[i]));
        }
        return list;
    }

}
