/*
 * Builds compact timestamp strings from the current local Calendar by joining year, month, day,
 * hour and minute. Each field below 10 gets one leading zero, so every field after the year has
 * two digits.
 */
package com.obdera.chinaacc.pad.app.model.db;

import java.util.Calendar;

/**
 * Class Describe：时间工具类
 * 
 **/
public class TimeUtil {

    
    /**
     * 获取当前时间按年、月、日、时、分拼接的字符串（月份从0开始，小时为24小时制）
     * @return
     */
    public static String getCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        
        String sYear = String.valueOf(year);
        String sMonth = String.valueOf(month);
        String sDay = String.valueOf(day);
        String sHour = String.valueOf(hour);
        String sMinute = String.valueOf(minute);
        
        // Example: month index 2, day 5, hour 9 and minute 7 give the year followed by "02050907".
        String result = sYear;
        if (month<10) {
            result += "0"+sMonth;
        }else {
            result += sMonth;
        }
        
        if (day<10) {
            result += "0"+sDay;
        }else {
            result += sDay;
        }
        
        if (hour<10) {
            result += "0"+sHour;
        }else {
            result += sHour;
        }
        
        if (minute<10) {
            result += "0"+sMinute;
        }else {
            result += sMinute;
        }
        
        return result;
    }
    
    /**
     * 获取半小时后的时间，格式同getCurrentTime()
     * @return
     */
    public static String getHalfHourLater(){
        // 30 minutes are added by hand instead of with Calendar.add, so the carry into hour and
        // day happens below.
        int addTime = 30;
        
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        
        // 增加时间
        int newDay = day;
        // Example: 23:45 becomes minute 75, which gives minute 15 and hour 24; hour is then reset
        // to 0 and the day increases by one.
        minute = minute + addTime;
        if (minute>=60){
            minute = minute - 60;
            hour = hour + 1;
            if (hour>23) {
                hour = 0;
                newDay = newDay + 1;
            }
        }
        
        String sYear = String.valueOf(year);
        String sMonth = String.valueOf(month);
        String sDay = String.valueOf(newDay);
        String sHour = String.valueOf(hour);
        String sMinute = String.valueOf(minute);
        
        String result = sYear;
        if (month<10) {
            result += "0"+sMonth;
        }else {
            result += sMonth;
        }
        
        if (newDay<10) {
            result += "0"+sDay;
        }else {
            result += sDay;
        }
        
        if (hour<10) {
            result += "0"+sHour;
        }else {
            result += sHour;
        }
        
        if (minute<10) {
            result += "0"+sMinute;
        }else {
            result += sMinute;
        }
        
        return result;
    }
}
