/*
 * Formats epoch milliseconds or Date objects with caller-given patterns, turns a timestamp into a
 * short relative-day label, and computes a one-character weekday label from a "year/month/day"
 * string with Zeller's congruence. Each call builds its own SimpleDateFormat, so no formatter
 * instance is shared between calls or threads.
 */
package com.alrelia.rsnews.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil
{

	/**
	 * The pattern follows SimpleDateFormat syntax and uses the device's default time zone and
	 * locale.
	 */
	public static String formatter(String targetFormat, long millisecond)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(targetFormat);
		return dateFormat.format(new Date(millisecond));
	}

	public static String formatter(String targetFormat, Date date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(targetFormat);
		return dateFormat.format(date);
	}

	public static String pastDays(long millisecond)
	{
		// 一天的毫秒数
		long oneDay = 24 * 60 * 60 * 1000L;
		Date oldTime = new Date(millisecond);
		Date today = new Date();
		String day;
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = dayFormat.format(today);
		try
		{
			// Formatting and re-parsing as "yyyy-MM-dd" drops the time of day, so today becomes
			// local midnight; if the parse failed, today would keep the current time.
			today = dayFormat.parse(todayStr);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		day = "\u4ECA\u5929";
		// A time at or after today's midnight keeps the first label. An earlier time returns the
		// second label if it lies at most one day before midnight, otherwise its "MM-dd " date
		// with a trailing space. For example, 30 hours before midnight gives a diff of 108,000,000
		// ms, which exceeds 86,400,000, so the month-day form is returned.
		if (today.getTime() > oldTime.getTime())
		{
			SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd ");
			long diff = today.getTime() - oldTime.getTime();
			if (diff > oneDay)
			{
				return monthDayFormat.format(oldTime);
			} else
			{
				day = "\u6628\u5929";
			}
		}
		return day;
	}

	/**
	 * Expects "year/month/day" with a four-digit year; the formula takes the century and the
	 * two-digit year apart.
	 */
	public static String computeWeek(String date)
	{
		String parts[] = date.split("/");
		int year = Integer.parseInt(parts[0]);
		int month = Integer.parseInt(parts[1]);
		int day = Integer.parseInt(parts[2]);
		// January and February are counted as months 13 and 14 of the previous year, so 2024/1/15
		// is computed as month 13 of 2023.
		if (month == 1 || month == 2)
		{
			month += 12;
			year--;
		}
		int century = year / 100;
		year = year % 100;
		// The sum may be negative, so the remainder is brought into 0..6.
		int weekIndex = ((((year + year / 4) + century / 4) - century * 2 + ((month + 1) * 26) / 10 + day - 1) % 7 + 7) % 7;
		String week = "\u65E5";
		// For 2024/3/1: century 20 and year 24 give 24+6+5-40+10+1-1 = 5, so the index is 5. Index
		// 0 is Sunday through 6 for Saturday, and the default branch is never reached because the
		// index is always in 0..6.
		switch (weekIndex)
		{
		default:
			break;

		case 0:
			week = "\u65E5";
			break;

		case 1:
			week = "\u4E00";
			break;

		case 2:
			week = "\u4E8C";
			break;

		case 3:
			week = "\u4E09";
			break;

		case 4:
			week = "\u56DB";
			break;

		case 5:
			week = "\u4E94";
			break;

		case 6:
			week = "\u516D";
			break;
		}
		return week;
	}
}
