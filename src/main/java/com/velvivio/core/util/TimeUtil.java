/*
 * Formats Unix timestamps into date strings and compares calendar days in the default time zone.
 * Methods with a timeStampSec parameter multiply by 1000 first; the others take milliseconds. The
 * two today-aware formatters build on formatDateTime and compare the parsed day with the current
 * day.
 */
package com.velvivio.core.util;

import com.velvivio.core.manager.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	private static SimpleDateFormat timeFormat;

	public static String formatDateTime(long timeStampSec) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date(
				timeStampSec * 1000)).toString();
		return date;
	}
	public static String formatSlashDate(long timeStampSec) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		// The Long is read as milliseconds, so seconds are scaled just as in formatDateTime.
		String date = sDateFormat.format(timeStampSec * 1000).toString();
		return date;
	}

	public static String formatMonthDay(long timeStampSec) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd");
		String date = sDateFormat.format(new java.util.Date(
				timeStampSec * 1000)).toString();
		return date;
	}

	// True when the day of timeStamp2 is later than the day of timeStamp1.
	public static boolean isBeforeDay(long timeStamp1, long timeStamp2) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date1 = sDateFormat.format(timeStamp1);
			String[] dataArr1 = date1.split("-");
			String date2 = sDateFormat.format(timeStamp2);
			String[] dataArr2 = date2.split("-");
			// Compares year, then month, then day as numbers, and the first field that differs
			// decides. Equal days give false; month 3 versus month 5 of the same year gives true.
			for (int i = 0; i < 3; i++) {
				int value1 = Integer.parseInt(dataArr1[i]);
				int value2 = Integer.parseInt(dataArr2[i]);
				if (value2 > value1) {
					return true;
				}
				if (value2 < value1) {
					return false;
				}
			}
			return false;
		} catch (Exception e) {
			// Any exception is treated as timeStamp2 falling on a later day.
			return true;
		}
	}

	public static String formatDayOrTime(long timeStampSec) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		String timeString = formatDateTime(timeStampSec);
		try {
			// The pattern stops at minutes, so the trailing seconds of timeString are left
			// unparsed. On a ParseException, date stays null.
			date = dateFormat.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar now = Calendar.getInstance();
		calendar.setTime(date);

		if (calendar.get(Calendar.DATE) == now.get(Calendar.DATE)
				&& calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {

			// Today gives only the 今天 label with a trailing space; other days give the yyyy-MM-dd
			// part.
			return "今天" + " ";
		} else {
			return timeString.split(" ")[0];
		}
	}

	public static String formatTodayOrDateTime(long timeStampSec) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		String timeString = formatDateTime(timeStampSec);
		try {
			date = dateFormat.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar now = Calendar.getInstance();
		calendar.setTime(date);

		if (calendar.get(Calendar.DATE) == now.get(Calendar.DATE)
				&& calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {

			// Today gives the label plus the HH:mm:ss part; other days give the full
			// formatDateTime string.
			return "今天" + " " + timeString.split(" ")[1];
		} else {
			return timeString;
		}
	}

	public static boolean isSameDay(long timeStamp1, long timeStamp2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time1 = sdf.format(timeStamp1);
		String time2 = sdf.format(timeStamp2);
		Logger.debugObject("TimeUtil", time1 + "  " + time2);
		return time1.equals(time2);
	}
	
	public static String getWeekdayName(long timeStamp) {
	    Date date = new Date(timeStamp);
	    // EEEE yields the full weekday name in the default locale.
	    SimpleDateFormat f = new SimpleDateFormat("EEEE");
	    return f.format(date);
	}
	
	public static String formatFullDateTime(long timeStamp) {
		// timeFormat is replaced on every call, so the static field holds only the latest
		// formatter.
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String temp = String.valueOf(timeFormat.format(timeStamp));
		return temp;
	}
}
