/*
 * Checks the plain rules of the library's helpers: day counts and date formats in DateUtil, the
 * next firing time of an alarm bean, Chinese numerals and lunar names in CharUtil, Unicode escapes
 * and punctuation checks in TextUtil, and the min and max search with alarm ids. Calendars come
 * from at, which clears every field first, so a result depends only on its arguments and the
 * default time zone. The dates test changes the default zone and puts it back in finally, because
 * other tests read it.
 */
package tse.ye.libmaster.tool

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tse.ye.libmaster.test.TikTokBean1
import tse.ye.libmaster.test.test
import tse.ye.libmaster.testJava1

/** Dates, alarms, Chinese numbers, symbols and min/max: the library's rules. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * month is 1-based here and turned into Calendar's 0-based month; clear() zeroes minutes,
     * seconds and milliseconds.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int) =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, 0) }

    @Test
    fun dates() {
        // Days are counted across a year end, so 31 December to 2 January is 2; a later start
        // gives 0, not a negative count.
        assertEquals(2, DateUtil.getDayDiffDay(at(2026, 12, 31, 8), at(2027, 1, 2, 8)))
        assertEquals(0, DateUtil.getDayDiffDay(at(2026, 5, 2, 8), at(2026, 5, 1, 8)))
        assertEquals(1, DateUtil.getDiffDay(at(2026, 5, 1, 0), at(2026, 5, 2, 0)))
        // A 0- prefix, then year, month, day, hour and minute, each padded to two digits or more.
        assertEquals("0-2026-03-05-09-00", DateUtil.getServerDate(at(2026, 3, 5, 9)))
        // 150000 ms is two and a half minutes, shown as 2 minutes; a negative difference still
        // gives text.
        assertEquals("2分钟前", DateUtil.getTimeDiff1(150_000))
        assertEquals("刚刚", DateUtil.getTimeDiff1(-5))
        // 2000 divides by 400 and is a leap year; 1900 divides by 100 only and is not.
        assertTrue(DateUtil.isRunNian(2000))
        assertFalse(DateUtil.isRunNian(1900))
        // Gives the length of the month after the given one: after January 2024 comes February
        // with 29 days, and after December comes January with 31.
        assertEquals(29, DateUtil.getNextMonthDay(at(2024, 1, 10, 0)))
        assertEquals(31, DateUtil.getNextMonthDay(at(2026, 12, 10, 0)))
        assertEquals("按周重复", DateUtil.getRepeatString("week"))
        // A repeat key that is not known maps to an empty string.
        assertEquals("", DateUtil.getRepeatString("often"))
        val parsed = DateUtil.transDateToCal("2026-03-05 09:07", "yyyy-MM-dd HH:mm")
        assertEquals("2026/03/05", DateUtil.transCalToDate(parsed, "yyyy/MM/dd"))
        // A string that does not match the pattern must still give a calendar dated today.
        assertTrue(DateUtil.isToday(DateUtil.transDateToCal("5 March", "yyyy-MM-dd HH:mm")))
        assertTrue(DateUtil.isToday(Calendar.getInstance()))
        assertTrue(DateUtil.isBeforToday(DateUtil.getPreDay(Calendar.getInstance())))

        // in a zone where it is now 23:30, one hour later is 00:30 of the next day
        val zone = TimeZone.getDefault()
        val now = System.currentTimeMillis()
        // Finds an offset that puts local time at 23:30, where 84600000 ms is 23.5 h, less the UTC
        // time of day. The 12 h added before floorMod and taken off after keeps the offset in -12
        // h to +12 h. At 10:00 UTC the sum is 25.5 h, mod 24 gives 1.5 h, and the offset is -10.5
        // h, so local time is 23:30.
        val offset = Math.floorMod(84_600_000L - now % 86_400_000L + 43_200_000L, 86_400_000L) - 43_200_000L
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "23:30"))
        try {
            // Formatted one hour ahead in the pattern getHourLater must match, so the check covers
            // the rollover to the next date.
            val later = SimpleDateFormat("'0-'yyyy-MM-dd-HH-mm").format(Date(now + 3_600_000L))
            assertEquals(later, DateUtil.getHourLater())
            assertTrue(later, later.endsWith("-00-30"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    private fun alarm(time: Calendar, repeat: String, exweeks: String? = null, exhours: String? = null) =
        TikTokBean1().apply {
            this.time = time.timeInMillis
            this.repeat = repeat
            this.exweeks = exweeks
            this.exhours = exhours
        }

    @Test
    fun nextAlarmTime() {
        val wednesday8 = at(2026, 12, 16, 8)
        val hour = 3_600_000L
        // A null bean gives -1 and a bean without a time gives -2, so the two cases can be told
        // apart.
        assertEquals(-1L, test.calNextTikTok(null, true))
        assertEquals(-2L, test.calNextTikTok(TikTokBean1().apply { repeat = "day" }, true))
        // With isWhole false, a repeat of none has no next time.
        assertEquals(-1L, test.calNextTikTok(alarm(wednesday8, "none"), false))
        // no repeat at all still gives the base time with isWhole; an empty one made at run time
        // cancels, and empty exclusions leave nothing out
        assertEquals(wednesday8.timeInMillis, test.calNextTikTok(TikTokBean1().apply { time = wednesday8.timeInMillis }, true))
        val empty = StringBuilder().toString()
        assertEquals(-1L, test.calNextTikTok(alarm(wednesday8, empty), false))
        assertEquals(wednesday8.timeInMillis + 24 * hour, test.calNextTikTok(alarm(wednesday8, "day", empty, empty), false))
        // hours 9 and 10 are left out, so an hourly alarm goes on at 11
        assertEquals(wednesday8.timeInMillis + 3 * hour, test.calNextTikTok(alarm(wednesday8, "hour", exhours = "9,10"), false))
        // Thursday (4) is left out, so a daily alarm goes on on Friday
        assertEquals(wednesday8.timeInMillis + 48 * hour, test.calNextTikTok(alarm(wednesday8, "day", exweeks = "4"), false))
        // A weekly alarm on a Wednesday with weekday 3 left out never fires, so the result is -1.
        assertEquals(-1L, test.calNextTikTok(alarm(wednesday8, "week", exweeks = "3"), false))
        // A daily alarm at 8 with hour 8 left out never fires.
        assertEquals(-1L, test.calNextTikTok(alarm(wednesday8, "day", exhours = "8"), false))
        // Monthly and yearly repeats keep the day and hour, so 16 December 2026 moves to 16
        // January 2027, and to 16 December 2027.
        assertEquals(at(2027, 1, 16, 8).timeInMillis, test.calNextTikTok(alarm(wednesday8, "month"), false))
        assertEquals(at(2027, 12, 16, 8).timeInMillis, test.calNextTikTok(alarm(wednesday8, "year"), false))
        // Runs the helper's main with no arguments; it only has to return without throwing.
        test.main(arrayOf())
    }

    @Test
    fun chineseNumbersAndLunarNames() {
        // A zero inside a number gives one 零 (105, 1010) and trailing zeros give none. A leading
        // one before 十 is dropped at the start of a number (12, 100010) but kept after a higher
        // unit (110, 1010).
        assertEquals("一万", CharUtil.toChinese("10000"))
        assertEquals("十二", CharUtil.toChinese("12"))
        assertEquals("一百零五", CharUtil.toChinese("105"))
        assertEquals("一百一十", CharUtil.toChinese("110"))
        assertEquals("一千零一十", CharUtil.toChinese("1010"))
        assertEquals("十万零一十", CharUtil.toChinese("100010"))
        assertEquals("一亿", CharUtil.toChinese("100000000"))
        val context = RuntimeEnvironment.getApplication()
        // Lunar day names come through the context; days 1, 21 and 30 each use a different prefix.
        assertEquals("初一", CharUtil.toChineseLunarDate(context, 1))
        assertEquals("廿一", CharUtil.toChineseLunarDate(context, 21))
        assertEquals("三十", CharUtil.toChineseLunarDate(context, 30))
        // Month 11 has its own name, and 13 comes back round to the first month.
        assertEquals("冬", CharUtil.toChineseLunrMonth(11))
        assertEquals("一", CharUtil.toChineseLunrMonth(13))
        assertEquals("腊闰", CharUtil.toChineseLunrLeapMonth(12))
    }

    @Test
    fun symbolsAndUnicode() {
        assertEquals("\\u4e2d\\u0061", TextUtil.string2Unicode("中a"))
        // True for the listed Chinese punctuation, the ASCII and full-width spaces and @; false
        // for a letter, a Han character and a digit.
        for (c in "，。、！？ 　@《》") assertTrue("$c", TextUtil.fixPunc(c))
        for (c in "a中9") assertFalse("$c", TextUtil.fixPunc(c))
    }

    @Test
    fun minAndMaxAndAlarmIds() {
        // An empty list gives [0, 0], a single element is both min and max, and lists of odd and
        // even length both find -3 and 9.
        assertArrayEquals(intArrayOf(0, 0), AlgorithmUtil.MinAndMaxInArrayCore(emptyList()))
        assertArrayEquals(intArrayOf(4, 4), AlgorithmUtil.MinAndMaxInArrayCore(listOf(4)))
        assertArrayEquals(intArrayOf(-3, 9), AlgorithmUtil.MinAndMaxInArrayCore(listOf(5, 1, 9, -3, 2)))
        assertArrayEquals(intArrayOf(-3, 9), AlgorithmUtil.MinAndMaxInArrayCore(listOf(5, 1, 9, 2, -3, 7)))
        val id = testJava1.generateAlarmId()
        // Alarm ids must be exactly 32 digits.
        assertTrue(id, id.matches(Regex("\\d{32}")))
    }
}
