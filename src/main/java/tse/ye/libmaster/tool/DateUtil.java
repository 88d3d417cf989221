/*
 * Static helpers that compare Calendar values and timestamps by calendar date, turn them into
 * zero-padded date keys and dash-separated strings, and build Chinese labels for weekdays, repeat
 * modes and relative times. Several methods build a key from the year, the 1-based month and the
 * day, the last two padded to two digits, and compare keys with equals, so the time of day is
 * ignored. The current moment is read afresh on each call from Calendar.getInstance() or
 * System.currentTimeMillis(), so results follow the device clock and default time zone.
 * getToNextMonthMilli, getToNextYearMilli and getPreMonth change the Calendar they are given,
 * while the day and hour shifters return new instances.
 */
package tse.ye.libmaster.tool;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tse.ye.libmaster.tool.Lg.Lg;

public class DateUtil {

    /**
     * Matches only a year followed by a two-digit month and a two-digit day, with the year
     * unpadded: month 3 and day 5 become "03" and "05". A null str gives false, since equals is
     * called on the built key.
     */
    public static boolean isToday(String str){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String today= year+(month < 10?"0"+month:String.valueOf(month))+(day < 10?"0"+day:String.valueOf(day));
        return today.equals(str);
    }

    public static boolean isTomorrow(String str){
        Calendar calendar = Calendar.getInstance();
        // Adds a fixed 86,400,000 ms, a product that fits in an int, then reads the date of that
        // instant.
        calendar.setTimeInMillis(calendar.getTimeInMillis()+3600*1000*24);
        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String today= year+(month < 10?"0"+month:String.valueOf(month))+(day < 10?"0"+day:String.valueOf(day));
        return today.equals(str);
    }

    public static boolean isAfterTomorrow(String str){
        Calendar calendar = Calendar.getInstance();
        // The two-day product, 172,800,000 ms, still fits in an int.
        calendar.setTimeInMillis(calendar.getTimeInMillis()+3600*1000*24*2);
        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String today= year+(month < 10?"0"+month:String.valueOf(month))+(day < 10?"0"+day:String.valueOf(day));
        return today.equals(str);
    }

    /**
     * Builds the same key for the current date and for calendar, each from its own fields, so two
     * instants on the same local date match whatever their times.
     */
    public static boolean isToday(Calendar calendar){
        Calendar calendarT = Calendar.getInstance();
        int year = calendarT.get(Calendar.YEAR);
        int month = (calendarT.get(Calendar.MONTH) + 1);
        int day = calendarT.get(Calendar.DAY_OF_MONTH);
        String today= year+(month < 10?"0"+month:String.valueOf(month))+(day < 10?"0"+day:String.valueOf(day));

        int yearR = calendar.get(Calendar.YEAR);
        int monthR = (calendar.get(Calendar.MONTH) + 1);
        int dayR = calendar.get(Calendar.DAY_OF_MONTH);
        String todayR= yearR+(monthR < 10?"0"+monthR:String.valueOf(monthR))+(dayR < 10?"0"+dayR:String.valueOf(dayR));

        return todayR.equals(today);
    }

    /**
     * 是否是今天之前
     * @param calendar
     * @return
     */
    public static boolean isBeforToday(Calendar calendar){
        // Compares year, then month, then day, returning at the first field that differs; the same
        // date gives false, so an earlier hour today is not "before today".
        Calendar calendarT = Calendar.getInstance();
        int year = calendarT.get(Calendar.YEAR);
        int month = (calendarT.get(Calendar.MONTH) + 1);
        int day = calendarT.get(Calendar.DAY_OF_MONTH);

        int yearR = calendar.get(Calendar.YEAR);
        int monthR = (calendar.get(Calendar.MONTH) + 1);
        int dayR = calendar.get(Calendar.DAY_OF_MONTH);

        if(yearR < year) {
            return true;
        } else if(yearR == year) {
            if(monthR < month){
                return true;
            } else if(monthR == month){
                if(dayR < day) return true;
            }
        }
        return false;
    }

    /**
     * 是否日期早于当前时间
     * @param calendar
     * @return
     */
    public static boolean isBeforeNow(Calendar calendar){
        // Strict millisecond comparison against the moment of the call: an equal instant gives
        // false, and the time of day counts, unlike isBeforToday.
        Calendar now = Calendar.getInstance();
        if(now.getTimeInMillis() > calendar.getTimeInMillis()){
            return true;
        }

        return false;
    }

    /**
     * Each key comes from that calendar's own fields, so calendars set to different time zones are
     * compared by their own local dates, not by instant.
     */
    public static boolean equalDate(Calendar calendar1,Calendar calendar2){
        int year = calendar1.get(Calendar.YEAR);
        int month = (calendar1.get(Calendar.MONTH) + 1);
        int day = calendar1.get(Calendar.DAY_OF_MONTH);
        String today= year+(month < 10?"0"+month:String.valueOf(month))+(day < 10?"0"+day:String.valueOf(day));

        int yearR = calendar2.get(Calendar.YEAR);
        int monthR = (calendar2.get(Calendar.MONTH) + 1);
        int dayR = calendar2.get(Calendar.DAY_OF_MONTH);
        String todayR= yearR+(monthR < 10?"0"+monthR:String.valueOf(monthR))+(dayR < 10?"0"+dayR:String.valueOf(dayR));

        return todayR.equals(today);
    }

    /**
     * Maps Monday-first numbers "1" to "7" onto 周一 to 周日; any other string gives "未知", and a null
     * item throws NullPointerException from the String switch.
     */
    public static String getManWeek(String item) {
        String result = "未知";
        switch (item) {
            case "1":
                result = "周一";
                break;
            case "2":
                result = "周二";
                break;
            case "3":
                result = "周三";
                break;
            case "4":
                result = "周四";
                break;
            case "5":
                result = "周五";
                break;
            case "6":
                result = "周六";
                break;
            case "7":
                result = "周日";
                break;
        }
        return result;
    }

    /**
     * Uses Calendar.DAY_OF_WEEK numbering, where "1" is Sunday, so the same input names a
     * different day than getManWeek: "1" gives 周日 here and 周一 there.
     */
    public static String getWeek(String item) {
        String result = "未知";
        switch (item) {
            case "1":
                result = "周日";
                break;
            case "2":
                result = "周一";
                break;
            case "3":
                result = "周二";
                break;
            case "4":
                result = "周三";
                break;
            case "5":
                result = "周四";
                break;
            case "6":
                result = "周五";
                break;
            case "7":
                result = "周六";
                break;
        }
        return result;
    }

    /**
     * Pads one-digit hours with a leading zero: 7 gives "07时", 14 gives "14时".
     */
    public static String getHourString(int hour) {
        String result = hour + "时";
        if(hour <10){
            result = "0"+hour+"时";
        }
        return result;
    }

    /**
     * Produces "0-" and then year, month, day, hour and minute joined by dashes, all but the year
     * padded by getFull0: month index 2, day 9 and 08:05 give "03", "09", "08" and "05". The
     * string is logged through Lg.e before it is returned.
     */
    public static String getServerDate(Calendar calendar){
        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String result = "0"+"-"+year+"-"+getFull0(month)+"-"+getFull0(day)+"-"+getFull0(hour)+"-"+getFull0(minute);
        Lg.e(result);
        return result;
    }

    /**
     * 计算时间差
     *
     * @param type 未使用
     * @param time 目标时间（毫秒）
     * @return
     */
    public static String getTimeDiff(int type, long time) {
        // time is an absolute epoch-millisecond target; calDest is used only for the day count in
        // the last branch.
        Calendar calNow = Calendar.getInstance();

        Calendar calDest = Calendar.getInstance();
        calDest.setTimeInMillis(time);

        long newTime = calNow.getTimeInMillis();
        long diff = time - newTime;

        long hourT = 60*60*1000;
        long dayT = hourT*24;
        // A target now or in the past gives "已提醒"; otherwise minutes round up by integer division
        // plus one, so 90,000 ms gives 1 + 1 = "2分钟后提醒".
        if(diff < hourT){
            if(diff<=0) return "已提醒";

            long t = 1000*60;
            return String.valueOf(diff/t+1) + "分钟后提醒";
        } else if(diff < dayT){
            // Hours round the same way: 90 minutes left gives 1 + 1 = 2; from 24 hours on, days
            // are counted by calendar date, so a target 30 hours away that falls two dates later
            // reads "2天后提醒".
            return String.valueOf(diff/hourT+1) + "小时后提醒";
        } else {
            int day = getDayDiffDay(calNow,calDest);
            return String.valueOf(day) + "天后提醒";
        }
    }

    /**
     * Counts date boundaries by day of year, ignoring the time of day; an end on the same or an
     * earlier date gives 0. Across a year change it adds the days left in the start year, 366 if
     * that year is leap and 365 otherwise, to the end's day of year: day 365 of a common year to
     * day 1 of the next gives 365 - 365 + 1 = 1.
     */
    public static int getDayDiffDay(Calendar calBegin,Calendar calEnd){
        //两个日期相差天数
        int day = 0;
        int yearStart = calBegin.get(Calendar.YEAR);
        int yearEnd = calEnd.get(Calendar.YEAR);
        int dayOfYearStart = calBegin.get(Calendar.DAY_OF_YEAR);
        int dayOfYearEnd = calEnd.get(Calendar.DAY_OF_YEAR);
        if (yearEnd >= yearStart) { //结束年份不早于开始年份
            if (yearStart == yearEnd) { //同年
                if (dayOfYearEnd > dayOfYearStart) {
                    day = dayOfYearEnd - dayOfYearStart;
                }
            } else { //不同年
                if (isRunNian(yearStart)) { //判断yearStart是否是闰年
                    day = 366 - dayOfYearStart + dayOfYearEnd;
                } else {
                    day = 365 - dayOfYearStart + dayOfYearEnd;
                }
            }
        }else {//结束年份早于开始年份
            day = 0;
        }
        return day;
    }

    public static String getTimeDiffDay(Calendar calendar){
        Calendar calNow = Calendar.getInstance();

        long newTime = calNow.getTimeInMillis();
        long diff = calendar.getTimeInMillis() - newTime;

        // The today check runs before the sign check, so a moment already passed earlier today
        // still reads "今日"; only past moments on earlier dates give "已提醒".
        if(isToday(calendar)){
            return "今日";
        } else if(diff<0){
            return "已提醒";
        }else {
            // Future dates count calendar dates through getDayDiffDay, so tomorrow at any hour
            // gives "1天".
            int diffDay = getDayDiffDay(calNow,calendar);

            return diffDay+"天";
        }
    }

    public static String getTimeDiff1(long time) {
        // Expects an elapsed duration in milliseconds, not a timestamp; each unit truncates by
        // integer division, so 119,999 ms gives "1分钟前", and anything under a minute, negative
        // values included, gives "刚刚".
        long diff = time;

        long minuteT = 1000*60;
        long hourT = minuteT*60;
        long dayT = hourT*24;
        if(diff<minuteT){
            return "刚刚";
        } else if(diff<hourT){
            diff = diff/minuteT;
            return String.valueOf(diff)+"分钟前";
        } else if(diff<dayT){
            diff = diff/hourT;
            return String.valueOf(diff)+"小时前";
        } else {
            diff = diff/dayT;
            return String.valueOf(diff)+"天前";
        }
    }

    public static String getRJTime(long time){
        long currentT = System.currentTimeMillis();
        // A positive diff means time lies in the past; a future time gives a negative diff and so
        // "刚刚".
        long diff = currentT-time;

        long minuteT = 1000*60;
        long hourT = minuteT*60;
        long dayT = hourT*24;
        if(diff<minuteT){
            return "刚刚";
        } else if(diff<hourT){
            diff = diff/minuteT;
            return String.valueOf(diff)+"分钟前";
        } else if(diff<dayT){
            diff = diff/hourT;
            return String.valueOf(diff)+"小时前";
        } else {
            // From one day back, the label switches to an absolute "yyyy-MM-dd HH:mm" string
            // formatted in the default time zone.
            String format = "yyyy-MM-dd HH:mm";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            String str = simpleDateFormat.format(new Date(time));

            return str;
        }
    }

    /**
     * Only values under 10 gain the zero: 5 gives "05", 12 stays "12".
     */
    public static String getFull0(int num) {
        String str = String.valueOf(num);
        if (num < 10) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 计算系统时间后一小时时间
     *
     * @return
     */
    public static String getHourLater() {
        // Adds one hour by hand instead of through Calendar.add: the hour wraps past 23 to 0 and
        // moves the day, a day past the month's end moves the month, and month 13 moves the year,
        // while the minute is copied unchanged. At 23:40 on day 28 of February in a common year,
        // tHour becomes 0, tDay 29 resets to 1 and month becomes 3.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        Boolean isRun = isRunNian(year);
        int month = (calendar.get(Calendar.MONTH) + 1);
        int tDay = calendar.get(Calendar.DAY_OF_MONTH);
        int tHour = calendar.get(Calendar.HOUR_OF_DAY);

        tHour += 1;
        if(tHour >= 24){
            tHour = 0;
            tDay += 1;
        }

        // The cases hold the 31-day months, February with its leap check, and the 30-day months as
        // default; each tests for the day one past that month's last, which can only arise from
        // the hour wrap above.
        switch (month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                if(tDay == 32){
                    tDay=1;
                    month = month+1;
                } break;
            case 2:
                if(isRun){
                    if(tDay==30){
                        tDay=1;
                        month = month+1;
                    }
                } else {
                    if(tDay==29){
                        tDay=1;
                        month = month+1;
                    }
                }break;
            default:
                if(tDay==31){
                    tDay=1;
                    month = month+1;
                }break;
        }

        // Only December can reach 13, so 23:xx on the 31st becomes 00:xx on day 1 of January of
        // the next year.
        if(month==13){
            year+=1;
            month = 1;
        }

        String monthS = month < 10?"0"+month:String.valueOf(month);
        String dayS = tDay < 10?"0"+tDay:String.valueOf(tDay);
        String hourS = tHour < 10?"0"+tHour:String.valueOf(tHour);
        int minutes = calendar.get(Calendar.MINUTE);
        String minutesS = minutes < 10?"0"+minutes:String.valueOf(minutes);
        // Same "0-year-MM-dd-HH-mm" shape as getServerDate, logged before return.
        String date = 0+"-"+year+"-"+monthS+"-"+dayS+"-"+hourS+"-"+minutesS;
        Lg.e(date);
        return date;
    }

    public static int getNextMonthDay(Calendar calendar) {
        // month holds the 1-based current month, which equals the 0-based index of the next month;
        // December is mapped to 0, January. A calendar in June (MONTH 5) gives 6, July, and so 31.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        if (month == 12) {
            month = 0;
        }
        // Index 1 is February, reached only from January, so the calendar's own year is also
        // February's year for the leap check.
        if (month == 1) {
            Boolean isRun = isRunNian(year);
            if (isRun) {
                return 29;
            } else {
                return 28;
            }
        } else if ((month == 0) || (month == 2) || (month == 4) || (month == 6) || (month == 7) || (month == 9) || (month == 11)) {
            return 31;
        }
        return 30;
    }

    /**
     * 获取距下个月同一时刻的毫秒数
     *
     * @param calendar
     * @return
     */
    public static long getToNextMonthMilli(Calendar calendar) {
        // The start instant is read before set, which changes the caller's calendar in place.
        // Unlike Calendar.add, set keeps the day of month and a lenient calendar rolls over, so
        // the 31st of January lands in early March; MONTH 11 plus 1 rolls into January of the next
        // year.
        long currentMilliSeconds = calendar.getTimeInMillis();
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        return calendar.getTimeInMillis() - currentMilliSeconds;
    }

    /**
     * 获取距下一年同一时刻的毫秒数
     *
     * @param calendar
     * @return
     */
    public static long getToNextYearMilli(Calendar calendar) {
        // Same in-place pattern for years; 29 February in a leap year rolls over to 1 March, since
        // the next year has no such day.
        long currentMilliSeconds = calendar.getTimeInMillis();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
        return calendar.getTimeInMillis() - currentMilliSeconds;
    }

    public static Calendar getNextDay(Calendar calendar) {
        // Shifts by a fixed 86,400,000 ms; the L suffix makes the product long. The result is a
        // new calendar in the default time zone, and the argument is left untouched.
        long time = calendar.getTimeInMillis() + 24 * 3600 * 1000L;//24小时后
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(time);
        return result;
    }

    public static Calendar getPreDay(Calendar calendar) {
        // Same fixed-millisecond shift as getNextDay, backwards, leaving the argument unchanged.
        long time = calendar.getTimeInMillis() - 24 * 3600 * 1000L;//24小时前
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(time);
        return result;
    }

    public static Calendar getPreHour(Calendar calendar) {
        long time = calendar.getTimeInMillis() - 1 * 3600 * 1000L;//1小时前
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(time);
        return result;
    }

    public static Calendar getPreMonth(Calendar calendar) {
        // Changes and returns the caller's own instance, not a copy; January (index 0) wraps to
        // December of the previous year. As with getToNextMonthMilli, set keeps the day of month,
        // so the 31st can roll forward past a shorter previous month.
        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH));              /*1月对应0，2月对应1*/

        if (month == 0) {
            month = 11;
            year--;
        } else {
            month -= 1;
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        return calendar;
    }

    /**
     * 判断当前年份是否是闰年
     *
     * @param year
     * @return
     */
    public static boolean isRunNian(int year) {
        // Divisible by 4 is leap unless divisible by 100, unless also by 400: 1900 gives false,
        // 2000 gives true.
        boolean isRun = false;
        if (year % 4 == 0) {
            isRun = true;
            if (year % 100 == 0) {
                isRun = false;
                if (year % 400 == 0) {
                    isRun = true;
                }
            }
        }

        return isRun;
    }

    public static String getRepeatString(final String repeat) {
        // Null or empty gives "", and so does an unrecognised key, since result keeps its initial
        // value.
        if(TextUtils.isEmpty(repeat)) return "";

        String result = "";
        switch (repeat){
            case "none":
                result = "不重复";
                break;

            case "day":
                result = "按天重复";
                break;

            case "hour":
                result = "按小时重复";
                break;

            case "month":
                result = "按月重复";
                break;

            case "week":
                result = "按周重复";
                break;

            case "year":
                result = "按年重复";
                break;
        }

        return result;
    }

    /**
     * 转时间String为Calendar格式
     * @param timeStr
     * @param pattern
     * @return
     */
    public static Calendar transDateToCal(String timeStr,String pattern){
        if(TextUtils.isEmpty(timeStr)) return Calendar.getInstance();

        // A new formatter per call, using the default locale and time zone; it parses leniently by
        // default, so out-of-range fields roll over rather than failing.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date b = null;
        try {
            b = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return Calendar.getInstance(); // like empty text, text that does not match gives now
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(b);
        return calendar1;
    }

    /**
     * 转Calendar为时间String格式
     * @param calendar
     * @param pattern
     * @return
     */
    public static String transCalToDate(Calendar calendar,String pattern){
        // The new formatter uses the default time zone, not the calendar's own, so a calendar set
        // to another zone prints the default zone's wall-clock time.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String dateString = sdf.format(calendar.getTime());
        return dateString;
    }

    /**
     * @param a 起始日期
     * @param b 结束日期
     * @return 相差天数，b早于a时为负数
     */
    public static int getDiffDay(Calendar a, Calendar b) {
        // The same calendar date returns 0 before any arithmetic, whatever the hour gap.
        if (equalDate(a, b)) {
            return 0;
        }

        Calendar aa;
        Calendar bb;
        int result = 1;
        // Clones put the earlier calendar in aa and the later in bb without touching the
        // arguments; the sign kept in result makes b before a give a negative count.
        if (b.after(a)) {
            aa = (Calendar) a.clone();
            bb = (Calendar) b.clone();
        } else {
            result = -1;
            aa = (Calendar) b.clone();
            bb = (Calendar) a.clone();
        }

        // nextDay is the midnight after aa's date, and bb is at it or later. Reaching it counts
        // one day, and each whole day from it to bb one more. For example, aa on Monday at 22:00
        // and bb on Tuesday at 01:00 give a 1-hour diff, so days is 0 + 1 = 1, as does bb on
        // Tuesday at 00:00.
        Calendar nextDay = (Calendar) aa.clone();
        nextDay.setTimeInMillis(nextDay.getTimeInMillis() + 86400000L);
        nextDay.set(Calendar.HOUR_OF_DAY, 0);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.set(Calendar.MILLISECOND, 0);

        long end = nextDay.getTimeInMillis();
        long start = bb.getTimeInMillis();
        long diff = start - end;
        // Integer division drops the part of a day past the last whole one: aa Monday 10:00 and bb
        // Thursday 09:00 give nextDay Tuesday 00:00 and a diff of 2 days 9 hours, so days = 2 + 1
        // = 3, and swapping the arguments gives -3.
        int days = (int) (diff / 86400000L) + 1;

        return result * days;
    }

    /**
     * Same DAY_OF_WEEK numbering as getWeek(String), but values outside 1 to 7 give "" rather than
     * "未知".
     */
    public static String getWeek(int i) {
        String result = "";
        switch (i) {
            case 1:
                result = ("周日");
                break;
            case 2:
                result = ("周一");
                break;
            case 3:
                result = ("周二");
                break;
            case 4:
                result = ("周三");
                break;
            case 5:
                result = ("周四");
                break;
            case 6:
                result = ("周五");
                break;
            case 7:
                result = ("周六");
                break;

        }

        return result;
    }

    /**
     * 返回中文格式的星期，如星期一、星期二等
     * @param i
     * @return
     */
    public static String getWeekString(int i) {
        // Monday-first numbering: 1 is 星期一 and 7 is 星期日; other values give "".
        String result = "";
        switch (i) {
            case 1:
                result = "星期一";
                break;
            case 2:
                result = "星期二";
                break;
            case 3:
                result = "星期三";
                break;
            case 4:
                result = "星期四";
                break;
            case 5:
                result = "星期五";
                break;
            case 6:
                result = "星期六";
                break;
            case 7:
                result = "星期日";
                break;

        }

        return result;
    }

    public static String transManWeekIndex(int i) {
        // Turns a Calendar.DAY_OF_WEEK value into the Monday-first key getManWeek accepts: 1
        // (Sunday) gives "7", 2 (Monday) gives "1"; values outside 1 to 7 keep the default "1".
        String result = "1";
        switch (i) {
            case 2:
                result = ("1");
                break;
            case 3:
                result = ("2");
                break;
            case 4:
                result = ("3");
                break;
            case 5:
                result = ("4");
                break;
            case 6:
                result = ("5");
                break;
            case 7:
                result = ("6");
                break;
            case 1:
                result = ("7");
                break;
        }

        return result;
    }
}
