/*
 * Formats and parses dates through SimpleDateFormat instances created per call, and does day,
 * month and week arithmetic on Calendar objects in the default time zone and locale. All text
 * parsing funnels through parse, which tries patterns in order, so callers pass the longer pattern
 * first. The range and shift helpers build on parseDate, getDateBegin, getDateEnd and addDays,
 * which pass null through; the int-returning getters, isWeekend, getWorkDate, getDayDiff and
 * getDifference instead throw NullPointerException on a null date or unparseable text.
 */
package com.finance.toolkit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @describe 日期公用方法
 * Text forms: "yyyy-MM-dd" (date), "yyyy-MM-dd HH:mm:ss" (date time), "yyyyMMdd" (bank trade
 * date), "yyyyMMddHHmmss" (message send time). Parsing never throws: bad or empty text gives null.
 */
public class DateUtil
{
	public static final String DATE = "yyyy-MM-dd";

	public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

	public static final String DAY = "yyyyMMdd";

	public static final String SIGN = "yyyyMMddHHmmss";

	/**
	 * A new formatter is made per call because SimpleDateFormat keeps mutable state and must not
	 * be shared across threads.
	 */
	private static String format(Date date, String pattern)
	{
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * @describe 按顺序尝试各格式解析, 文字后面多余的部分被忽略, 如"2024-01-02 10:00:00"按日期格式解析为2024-01-02
	 */
	private static Date parse(String value, String... patterns)
	{
		if (value == null || value.trim().length() == 0)
		{
			return null;
		}

		for (String pattern : patterns)
		{
			try
			{
				// The formatter is lenient by default, so with DATE "2024-02-30" parses as
				// 2024-03-01 rather than failing; a failure here just moves on to the next
				// pattern.
				return new SimpleDateFormat(pattern).parse(value.trim());
			}
			catch (Exception e)
			{
			}
		}

		return null;
	}

	private static Calendar getCalendar(Date date)
	{
		// Calendar.getInstance uses the default time zone and locale, which every day boundary and
		// week number below depends on.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	private static Date addDays(Date date, int days)
	{
		if (date == null)
		{
			return null;
		}

		Calendar c = getCalendar(date);
		// Calendar.add carries into month and year, so 2024-12-31 plus 1 gives 2025-01-01;
		// negative days go back.
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	/** @describe 日期转为"yyyy-MM-dd", null为"" */
	public static String formatDate(Date date)
	{
		return format(date, DATE);
	}

	/** @describe 日期时间转为"yyyy-MM-dd HH:mm:ss", null为"" */
	public static String format(Date date)
	{
		return format(date, DATETIME);
	}

	/** @describe 日期转为"yyyyMMdd" */
	public static String formatDay(Date date)
	{
		return format(date, DAY);
	}

	/** @describe 当前时间"yyyy-MM-dd HH:mm:ss" */
	public static String getNow()
	{
		return format(new Date());
	}

	/** @describe 当前日期"yyyyMMdd" */
	public static String getTranDate()
	{
		return formatDay(new Date());
	}

	/** @describe 当前时间"yyyyMMddHHmmss" */
	public static String getSignDate()
	{
		return format(new Date(), SIGN);
	}

	/** @describe 解析"yyyyMMddHHmmss"(或"yyyy-MM-dd HH:mm:ss")时间 */
	public static Date getSignDate(String value)
	{
		// Exactly fourteen digits go to the compact pattern; anything else tries the dashed forms,
		// date time before date, so a time part is kept.
		if (value != null && value.trim().matches("\\d{14}"))
		{
			return parse(value, SIGN);
		}

		return parse(value, DATETIME, DATE);
	}

	/** @describe 当前年月"yyyy-MM" */
	public static String getYearMonth()
	{
		return format(new Date(), "yyyy-MM");
	}

	/** @describe 解析"yyyy-MM-dd"日期(时分秒为0) */
	public static Date parseDate(String value)
	{
		return parse(value, DATE);
	}

	/** @describe 当前时间 */
	public static Date getDate()
	{
		return new Date();
	}

	/** @describe 解析"yyyy-MM-dd"日期(时分秒为0) */
	public static Date getDate(String value)
	{
		return parseDate(value);
	}

	/** @describe 解析"yyyy-MM-dd HH:mm:ss", 只有日期时按"yyyy-MM-dd" */
	public static Date getDateTime(String value)
	{
		// DATETIME comes first because DATE would also accept a date-time text and drop its time.
		return parse(value, DATETIME, DATE);
	}

	/** @describe 同getDateTime */
	public static Date strToDate(String value)
	{
		return getDateTime(value);
	}

	/** @describe 当天00:00:00 */
	public static Date getDateBegin(Date date)
	{
		if (date == null)
		{
			return null;
		}

		Calendar c = getCalendar(date);
		// HOUR_OF_DAY is the 24-hour field; HOUR would keep the AM/PM half and leave 12:00 for
		// afternoon times.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** @describe 当天23:59:59(毫秒为0, 数据库秒级字段比较不会进位到次日) */
	public static Date getDateEnd(Date date)
	{
		if (date == null)
		{
			return null;
		}

		Calendar c = getCalendar(date);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** @describe 今天00:00:00 */
	public static Date getBeginDate()
	{
		return getDateBegin(new Date());
	}

	/** @describe 所给日期00:00:00 */
	public static Date getBeginDate(String value)
	{
		return getDateBegin(parseDate(value));
	}

	/** @describe 今天23:59:59 */
	public static Date getEndDate()
	{
		return getDateEnd(new Date());
	}

	/** @describe 所给日期23:59:59 */
	public static Date getEndDate(String value)
	{
		return getDateEnd(parseDate(value));
	}

	/** @describe 今天00:00:00 */
	public static Date getTodayBegin()
	{
		return getBeginDate();
	}

	/** @describe 今天23:59:59 */
	public static Date getTodayEnd()
	{
		return getEndDate();
	}

	/** @describe 本月1日00:00:00 */
	public static Date getFirstDate()
	{
		// Starts from today's midnight and moves to day 1, so 2024-05-17 15:30 gives 2024-05-01
		// 00:00:00.
		Calendar c = getCalendar(getBeginDate());
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** @describe 所给日期的上月1日00:00:00 */
	public static Date getPrevMonth(String value)
	{
		Date date = parseDate(value);
		if (date == null)
		{
			return null;
		}

		Calendar c = getCalendar(date);
		// Day 1 is set before the month goes back, so 2024-03-31 gives 2024-03-01 and then
		// 2024-02-01; the time is already 00:00 from parseDate.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		return c.getTime();
	}

	/** @describe 所给日期的前一天 */
	public static Date getPrevDate(String value)
	{
		return addDays(parseDate(value), -1);
	}

	/** @describe 所给日期的前一天 */
	public static Date gainPrevDate(Date date)
	{
		return addDays(date, -1);
	}

	/** @describe 昨天00:00:00 */
	public static Date getPrevDates()
	{
		return addDays(getBeginDate(), -1);
	}

	/** @describe 日期value往前推days天, days不是整数时按0天 */
	public static Date getPrevDates(String value, String days)
	{
		int n = 0;

		try
		{
			// A null or non-numeric days throws here and leaves n at 0; "-2" moves two days
			// forward instead.
			n = Integer.parseInt(days.trim());
		}
		catch (Exception e)
		{
		}

		return addDays(parseDate(value), -n);
	}

	/** @describe 后一天 */
	public static Date getNextDay(Date date)
	{
		return addDays(date, 1);
	}

	/** @describe 加days天 */
	public static Date getAddDaysDate(Date date, int days)
	{
		return addDays(date, days);
	}

	/** @describe 当前时间加amount个Calendar字段单位, 如getDelayTime(6, Calendar.YEAR)为6年后 */
	public static Date getDelayTime(int amount, int field)
	{
		// Keeps the current time of day, so getDelayTime(1, Calendar.MONTH) at 10:15 gives 10:15 a
		// month later.
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		return c.getTime();
	}

	/**
	 * @describe 工作日: 从date加offset天的次日起, 第count个周一至周五的日期, 如(今天, -1, 1)为今天或其后第一个工作日
	 */
	public static Date getWorkDate(Date date, int offset, int count)
	{
		// date must not be null. The loop steps before it counts, so the start day itself is never
		// counted: from a Friday with offset 0 and count 1 it skips Saturday and Sunday and
		// returns Monday. A count of 0 or less returns date plus offset.
		Calendar c = getCalendar(date);
		c.add(Calendar.DATE, offset);
		int found = 0;

		while (found < count)
		{
			c.add(Calendar.DATE, 1);
			int week = c.get(Calendar.DAY_OF_WEEK);
			if (week != Calendar.SATURDAY && week != Calendar.SUNDAY)
			{
				found++;
			}
		}

		return c.getTime();
	}

	/** @describe 相差天数date1-date2(只按日期) */
	public static int getDayDiff(Date date1, Date date2)
	{
		long diff = getDateBegin(date1).getTime() - getDateBegin(date2).getTime();
		// Both dates are cut to midnight first; dividing by the milliseconds in a day as a double
		// and rounding absorbs 23- or 25-hour days at daylight-saving changes, so 2024-01-03 18:00
		// minus 2024-01-01 09:00 gives 2.
		return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
	}

	/** @describe 相差秒数date1-date2(调用方按秒比较, 如15552000为180天) */
	public static long DateDiffSeconds(Date date1, Date date2)
	{
		return getDifference(date1, date2);
	}

	/** @describe 相差秒数date1-date2 */
	public static long getDifference(Date date1, Date date2)
	{
		// Long division truncates toward zero, so 1999 ms gives 1 and -1999 ms gives -1.
		return (date1.getTime() - date2.getTime()) / 1000;
	}

	public static int getYear(Date date)
	{
		return getCalendar(date).get(Calendar.YEAR);
	}

	public static int getYear(String value)
	{
		return getYear(parseDate(value));
	}

	/** @describe 月份1-12 */
	public static int getMonth(Date date)
	{
		// Calendar.MONTH counts from 0, hence the +1.
		return getCalendar(date).get(Calendar.MONTH) + 1;
	}

	public static int getMonth(String value)
	{
		return getMonth(parseDate(value));
	}

	/** @describe 月中的日 */
	public static int getMonthDate(Date date)
	{
		return getCalendar(date).get(Calendar.DAY_OF_MONTH);
	}

	public static int getMonthDate(String value)
	{
		return getMonthDate(parseDate(value));
	}

	/** @describe 所在月的天数 */
	public static int getMaxDate(Date date)
	{
		// getActualMaximum follows the real calendar, so February 2024 gives 29 and February 2023
		// gives 28.
		return getCalendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getMaxDate(String value)
	{
		return getMaxDate(parseDate(value));
	}

	/** @describe year年month月(1-12)的天数 */
	public static int getYearMonthNum(int year, int month)
	{
		Calendar c = Calendar.getInstance();
		// clear drops the current time's fields so only the year, month and day set next count;
		// month goes back to 0-based, so (2024, 2) reads February and gives 29.
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** @describe 所在月最后一天00:00:00 */
	public static Date getLastDayOfMonth(String value)
	{
		Date date = parseDate(value);
		if (date == null)
		{
			return null;
		}

		Calendar c = getCalendar(date);
		// 2024-02-10 gives 2024-02-29 00:00:00.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	/** @describe 是否周六或周日 */
	public static boolean isWeekend(String value)
	{
		int week = getCalendar(parseDate(value)).get(Calendar.DAY_OF_WEEK);
		return week == Calendar.SATURDAY || week == Calendar.SUNDAY;
	}

	/** @describe 年中的周数(Calendar.WEEK_OF_YEAR, 与调用方自己的Calendar周数一致) */
	public static int getWeekNumOfYearDay(Date date)
	{
		return getCalendar(date).get(Calendar.WEEK_OF_YEAR);
	}

	public static int getWeekNumOfYearDay(String value)
	{
		return getWeekNumOfYearDay(parseDate(value));
	}

	/** @describe year年第week周的周一 */
	private static Calendar getWeekMonday(int year, int week)
	{
		Calendar c = Calendar.getInstance();
		// After clear, the date resolves from YEAR, WEEK_OF_YEAR and DAY_OF_WEEK under the default
		// locale's first day of week and minimal days in week 1, so the Monday of week 1 can fall
		// in the previous December.
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.WEEK_OF_YEAR, week);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return c;
	}

	/** @describe year年第week周的周一"yyyy-MM-dd" */
	public static String getYearWeekFirstDay(int year, int week)
	{
		return formatDate(getWeekMonday(year, week).getTime());
	}

	/** @describe year年第week周的周日(周一加6天)"yyyy-MM-dd" */
	public static String getYearWeekEndDay(int year, int week)
	{
		Calendar c = getWeekMonday(year, week);
		// Adding six days to the Monday lands on Sunday, carrying into the next month or year when
		// needed.
		c.add(Calendar.DATE, 6);
		return formatDate(c.getTime());
	}

	/** @describe year年第week周的下一周的周一, 跨年由Calendar处理 */
	public static String getNextYearWeekFirstDay(int year, int week)
	{
		return getYearWeekFirstDay(year, week + 1);
	}

	/** @describe year年第week周的下一周的周日 */
	public static String getNextYearWeekEndDay(int year, int week)
	{
		return getYearWeekEndDay(year, week + 1);
	}
}
