/*
 * Computes the next trigger time of a repeating alarm bean and prints it. calNextTikTok checks the
 * bean and turns its repeat value into a millisecond interval. It then passes the time and
 * interval to cal, which applies the excluded-weekday filter and then the excluded-hour filter.
 * Each filter keeps adding the interval, recursively, until the time leaves its excluded set.
 * Negative results are codes: -1 for a missing bean, a non-repeating alarm, or an exclusion that
 * cannot be stepped past, and -2 for a zero time.
 */
package tse.ye.libmaster.test;

import java.util.Calendar;

import tse.ye.libmaster.tool.DateUtil;

public class test {
    public static void main(String[] args){
        // Repeat is "none" but isWhole is true, so the interval is 0 and the result is the current
        // time. If today's weekday (Mon, Tue, Wed, Sat or Sun) or the current hour is excluded,
        // the result is -1 instead, and the printed date is one millisecond before the epoch.
        TikTokBean1 tikTokBean = new TikTokBean1();
        tikTokBean.setExholiday(0);
        tikTokBean.setExhours("1,2,3,9,23,24");
        tikTokBean.setExweeks("1,2,3,6,7");
        tikTokBean.setRepeat("none");
        tikTokBean.setTime(Calendar.getInstance().getTimeInMillis());
        long next = calNextTikTok(tikTokBean,true);
        Calendar nextCalendar = Calendar.getInstance();
        nextCalendar.setTimeInMillis(next);
        // HOUR is the 12-hour field, so 15:00 prints as 3.
        System.out.print("result->" +  nextCalendar.get(Calendar.YEAR) +"-"+
                (nextCalendar.get(Calendar.MONTH)+1)+"-"+nextCalendar.get(Calendar.DATE)+"-"
                + nextCalendar.get(Calendar.HOUR)+"-"+nextCalendar.get(Calendar.MINUTE));


    }

    /**
     * 计算下次闹钟时间
     * @param tikTokBean 触发此次闹钟的原闹钟【下次】闹钟的基准
     * @param isWhole 为 true 时即使闹钟不重复也计算下次时间
     *  重复类型按以下取值计算间隔：
     *    hour, day, week, month, year
     * @return 下次闹钟时间
     * 非法闹钟或无闹钟
     * result:-1
     * result:-2
     * 成功获取下次闹钟时间
     * result非此数值
     * */
    public static long calNextTikTok(TikTokBean1 tikTokBean,boolean isWhole) {
        if (tikTokBean == null) {
            //非法数据
            return -1;
        }
        if (tikTokBean.getTime() == 0) {
            //非法数据
            return -2;
        }
        // && binds tighter than ||, so this reads (repeat set and not "none") || isWhole; isWhole
        // forces a calculation even for a one-shot alarm.
        if (tikTokBean.getRepeat() != null && !tikTokBean.getRepeat().isEmpty() && !"none".equals(tikTokBean.getRepeat())
                || isWhole) {

        } else {
            System.out.print("delete->");
            //无闹钟 取消本闹钟
            return -1;
        }
        Calendar base = Calendar.getInstance();
        base.getTimeInMillis();
        // base must hold the alarm's time before the switch, because the month and year
        // intervals are measured from it.
        base.setTimeInMillis(tikTokBean.getTime());
        //-----------间隔
        long interval = 0;

        // Any value not listed here, including "none" or no value at all when isWhole is true,
        // leaves interval at 0, so cal starts from the base time itself.
        switch (String.valueOf(tikTokBean.getRepeat())) {
            // String.valueOf turns a null repeat into "null", so a null repeat reaches no case
            // instead of throwing; one hour is 3,600,000 ms.
            case "hour":
                //间隔闹钟下次触发时长--小时
                interval = 1 * 60 * 60 * 1000;
                break;
            case "day":
                //间隔闹钟下次触发时长--天
                interval = 1 * 24 * 60 * 60 * 1000;
                break;
            // 7 × 86,400,000 = 604,800,000 ms, which still fits in int; calExWeek treats exactly
            // this value as unable to skip an excluded weekday.
            case "week":
                //间隔闹钟下次触发时长--周
                interval = 7 * 24 * 60 * 60 * 1000;
                break;
            // Month and year lengths are not constants, so these intervals are computed by
            // DateUtil from base.
            case "month":
                //间隔闹钟下次触发时长--月
                interval = DateUtil.getToNextMonthMilli(base);
                break;
            case "year":
                //间隔闹钟下次触发时长--年
                interval = DateUtil.getToNextYearMilli(base);
                break;
        }

        long resultTime = cal(tikTokBean.getTime(),interval,
                tikTokBean.getExholiday(),tikTokBean.getExweeks(),tikTokBean.getExhours()
                );

        System.out.println("result->"+resultTime);
        return resultTime;
    }

    /**
     * The weekday filter runs first and the hour filter then starts from its result, so hours are
     * checked on the time the week step produced; a -1 from either filter ends the calculation
     * with -1.
     */
    public static long cal(long timeBase,long interval,int current_exholiday,String current_exweeks,String current_exhours) {

        Calendar calendar = Calendar.getInstance();
        long result = timeBase+interval;
        calendar.setTimeInMillis(result);
        if (result == -1) {
            //计算结果异常
            return -1;
        }
        calendar.setTimeInMillis(result);
        if (current_exweeks != null && !current_exweeks.isEmpty()) {
            // Entries are split on commas without trimming, so "1, 2" yields " 2", which
            // Integer.parseInt rejects with NumberFormatException.
            String[] exWeeks = current_exweeks.split(",");
            if (exWeeks.length > 0) {
                result = calExWeek (calendar,interval,exWeeks);
            }
        }
        if (result == -1) {
            //计算结果异常
            return -1;
        }
        calendar.setTimeInMillis(result);
        if (current_exhours != null  && !current_exhours.isEmpty()) {
            String[] exHours = current_exhours.split(",");
            if (exHours.length > 0) {
                result = calExHour(calendar,interval,exHours);
            }
        }
        return result;
    }

    /**
     * 私有递归函数 仅供计算排除星期间隔段 使用
     * */
    private static long calExWeek(Calendar calendar, long interval, String [] exWeeks) {

        // A list of exactly seven entries counts as every weekday excluded, where no step could
        // escape.
        if (exWeeks.length == 7) {
            //排除的时间集合 是7天每天
            return -1;
        }
        for (String string : exWeeks) {
            System.out.println("ex week->"+ string);

            //实际时间是 星期天 时 是星期7 如周六时 星期6
            int calWeekIndex = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7; this maps it to Monday=1 to Sunday=7, the
            // numbering the exclusion list uses, e.g. Saturday 7→6, Sunday 1→7.
            if (calWeekIndex == 1) {
                calWeekIndex = 7;
            }else {
                calWeekIndex = calWeekIndex-1;
            }

            System.out.println("alarm week->"+ calWeekIndex);

            if (Integer.parseInt(string) == (calWeekIndex) ) {
                // A zero interval cannot move the time and a one-week interval lands on the same
                // weekday again, so the recursion would never end; both give -1. Example: a daily
                // alarm on Saturday with "6,7" steps Saturday→Sunday→Monday and returns Monday.
                if (interval <= 0 || interval == 7 * 24 * 60 * 60 * 1000) {
                    //不可周期，异常
                    return -1;
                }
                //需要排除掉本天
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(calendar.getTimeInMillis()+interval);
                //递归
                return calExWeek(calendar2,interval,exWeeks);
            }

        }

        return calendar.getTimeInMillis();

    }

    /**
     * Works like calExWeek, but only an hourly interval can step past an excluded hour.
     */
    private static long calExHour(Calendar calendar, long interval, String [] exHours) {
        if (exHours.length == 24) {
            /**排除了全部24小时，直接异常*/
            return -1;
        }
        for (String string : exHours) {
            System.out.println("ex hour->"+ string);

            //实际时间是 0小时 时 是24小时
            int calHourIndex = calendar.get(Calendar.HOUR_OF_DAY);
            // Midnight (hour 0) is matched as 24, so the list uses 1 to 24.
            if (calHourIndex == 0) {
                calHourIndex = 24;
            }

            System.out.println("ex calHourIndex->"+ calHourIndex);

            if (Integer.parseInt(string) == (calHourIndex) ) {
                // Any interval other than exactly 3,600,000 ms gives -1. Example: an hourly alarm
                // at 23:10 with "23,24,1" steps to 00:10 and 01:10, both excluded, and returns
                // 02:10.
                if (interval <= 0 || interval !=60 *60 *1000) {
                    //不可周期，异常
                    System.out.println("ex return ------>");
                    return -1;
                }
                System.out.println("ex try next hour ------>");
                //需要排除掉本小时
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(calendar.getTimeInMillis()+interval);
                //递归
                return calExHour(calendar2,interval,exHours);
            }

        }

        return calendar.getTimeInMillis();

    }
}
