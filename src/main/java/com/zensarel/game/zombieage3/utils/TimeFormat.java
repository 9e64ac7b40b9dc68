/*
 * Static helpers for time arithmetic, number display and one segment-intersection test. Durations
 * are split into days, hours, minutes and seconds by truncating division of milliseconds.
 * formatDuration rounds the dropped unit up before choosing one of the RES time formats. Numbers
 * are formatted with thousands commas or in a one-decimal k form, and the comma formatter reuses
 * one static builder.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormat {

	public static final float EPSILON = 0.001f;

	/**
	 * Shared across calls and cleared before each use; every result is copied out with toString.
	 */
	private static StringBuilder builder;

	public static int daysBetweenDates(String startDate, String endDate) {

		// Returned unchanged when either string fails to parse or any other exception is thrown.
		int dayOfYear = -1;

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
			Date startDay = sdf.parse(startDate);
			Date endDay = sdf.parse(endDate);

			// Compares only the day-of-year fields, in the default time zone and calendar.
			dayOfYear = dayOfYearDiff(startDay.getTime(), endDay.getTime());

		} catch (Exception e) {

		}

		return dayOfYear;
	}

	public static long secondsBetween(long from, long to) {
		// Absolute and truncated: 2500 ms between the two times gives 2.
		long elapsedTime = Math.abs(to - from);
		return elapsedTime / 1000; // MILLIS_IN_SEC
	}

	/**
	 * Values of 1000 and above are shortened with a k suffix (k = 1000).
	 */
	public static String formatCompact(int value) {
		if (value < 1000) {
			return String.valueOf(value);
		}

		// Integer division already truncates. 12345 gives k 12 and r 3, shown as 12.3k; 12045
		// gives r 0 and shows 12k.
		int k = Math.round(value / 1000);
		int r = Math.round((value % 1000) / 100);

		// From a million upward the decimal is dropped, so 1234567 shows 1,234k.
		if (r > 0 && k < 1000) {
			return TextUtils.format("%s.%dk", formatWithCommas(k), r);
		}

		return TextUtils.format("%sk", formatWithCommas(k));
	}

	public static String formatWithCommas(long value) {
		if (value < 1000) {
			return String.valueOf(value);
		}

		if (builder == null) {
			builder = new StringBuilder();
		}

		builder.setLength(0);

		char[] chars = String.valueOf(value).toCharArray();

		// Digits are copied from the right, with a comma after every third one unless it is the
		// leftmost, and then the builder is reversed. 1234567 builds 765,432,1 and reverses to
		// 1,234,567.
		for (int i = chars.length - 1, j = 1; i >= 0; i--, j++) {
			builder.append(chars[i]);
			if (j % 3 == 0 && i > 0) {
				builder.append(",");
			}
		}

		return builder.reverse().toString();
	}

	public static boolean segmentsIntersect(float x1, float y1, float x2,
			float y2, float x3, float y3, float x4, float y4) {

		// Parametric test: uA and uB are the positions along each segment where the two lines
		// cross, and the segments meet only when both lie in [0, 1]. For (0,0)-(2,2) against
		// (0,2)-(2,0) the denominator is -8 and both numerators are -4, so uA = uB = 0.5 and the
		// result is true.
		float denominator = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
		float numeratorA = (x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3);
		float numeratorB = (x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3);

		// The collinear case returns true without testing whether the segments overlap.
		if (Math.abs(denominator) < EPSILON && Math.abs(numeratorA) < EPSILON
				&& Math.abs(numeratorB) < EPSILON) {
			// segments lie on the same line
			return true;
		} else if (Math.abs(denominator) < EPSILON) {
			// parallel segments
			return false;
		}

		float uA = numeratorA / denominator;
		float uB = numeratorB / denominator;

		return !(uA < 0) && !(uA > 1) && !(uB < 0) && !(uB > 1);
	}

	public static int getSecondOfMinute(long millis) {
		long sec = millis / 1000;

		return (int) (sec % 60);
	}

	public static int dayOfYearDiff(long from, long to) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(from);
		int startDay = calendar.get(Calendar.DAY_OF_YEAR);

		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(to);
		int endDay = calendar.get(Calendar.DAY_OF_YEAR);

		return endDay - startDay;
	}

	public static long secondsToMillis(int second) {
		// The long literal makes the multiplication 64-bit, so large second counts do not wrap at
		// the int limit.
		return second * 1000L;
	}

	public static int getMinuteOfHour(long millis) {
		long sec = millis / 1000; // SEC_IN_MILLIS
		long min = sec / 60;
		return (int) (min % 60);
	}

	public static int getHourOfDay(long millis) {
		long sec = millis / 1000;
		long hours = sec / 3600;
		// Whole hours are reduced modulo 24, giving the hour within the duration's current day.
		return (int) (hours) % 24;
	}

	public static int getDays(long millis) {
		long sec = millis / 1000;
		long days = sec / 86400;
		return (int) days;
	}

	/**
	 * Rounds up to the next hour when days remain with leftover minutes or seconds, and up to the
	 * next minute when under a day with leftover seconds. Under an hour nothing is rounded. For
	 * example, 1 d 1 h 1 m 1 s formats days 1 and hours 2, and 1 h 0 m 1 s formats hours 1 and
	 * minutes 1. At most the two largest units are passed on.
	 */
	public static String formatDuration(long millis) {

		int days = getDays(millis);
		int hour = getHourOfDay(millis);
		int minute = getMinuteOfHour(millis);
		int second = getSecondOfMinute(millis);

		if (days > 0) {
			if (minute > 0 || second > 0) {
				hour++;
				if (hour >= 24) {
					hour = 0;
					days++;
				}
			}
		} else if (hour > 0) {
			if (second > 0) {
				minute++;
				if (minute >= 60) {
					minute = 0;
					hour++;
					if (hour >= 24) {
						hour = 0;
						days++;
					}
				}
			}
		}

		if (days > 0) {
			return hour > 0 ? TextUtils.format(RES.time_format_4, days, hour)
					: TextUtils.format(RES.time_format_7, days);
		} else if (hour > 0) {
			return minute > 0 ? TextUtils.format(RES.time_format_3, hour,
					minute) : TextUtils.format(RES.time_format_6, hour);
		} else if (minute > 0) {
			return second > 0 ? TextUtils.format(RES.time_format_2, minute,
					second) : TextUtils.format(RES.time_format_5, minute);
		}

		// Zero and any negative duration both format 0 seconds, because every unit test above
		// fails.
		return second > 0 ? TextUtils.format(RES.time_format_1, second)
				: TextUtils.format(RES.time_format_1, 0);
	}

	public static long millisToSeconds(long millis) {
		return millis / 1000;
	}
}
