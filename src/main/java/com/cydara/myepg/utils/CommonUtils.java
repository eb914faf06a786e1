/*
 * Static helpers that share no state. They cover package and build version lookups, date
 * arithmetic through Calendar, formatting and parsing through SimpleDateFormat, Chinese
 * relative-time and weekday labels, and a blocking bitmap fetch that ImageDownloader and WebImage
 * both use.
 */
package com.cydara.myepg.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers for the app's version, the device, dates and images.
 */
public class CommonUtils {

	/**
	 * Index 0 is Sunday, matching Calendar's day order, so subtracting Calendar.SUNDAY maps 1..7
	 * onto 0..6.
	 */
	private static final String[] WEEKDAYS_CHINESE = {"日", "一", "二", "三", "四", "五", "六"};

	public static String getLocalLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * 0 when the package can not be read.
	 */
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The manifest's versionName, or "" when the package can not be read.
	 */
	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Both version getters use this; a missing package becomes null, and each getter turns that
	 * into its own fallback.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static Date addMinutesToDate(Date date, int minutes) {
		return addToDate(date, Calendar.MINUTE, minutes);
	}

	public static Date addHoursToDate(Date date, int hours) {
		return addToDate(date, Calendar.HOUR_OF_DAY, hours);
	}

	public static Date addDaysToDate(Date date, int days) {
		return addToDate(date, Calendar.DATE, days);
	}

	/**
	 * Calendar.add carries into larger fields, so adding 90 minutes to 23:00 gives 00:30 on the
	 * next day. The default time zone from Calendar.getInstance decides where hours and days
	 * begin.
	 */
	private static Date addToDate(Date date, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, amount);
		return cal.getTime();
	}

	public static String getDateStringFromDate(Date date, String pattern) {
		// A new formatter is built on each call, so no formatter instance is shared between
		// threads; it uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Null when the text does not parse with the pattern.
	 */
	public static Date getDateFromStringAndFormat(String text, String pattern) {
		try {
			// DateFormat.parse reads from the start of the text and ignores anything after a
			// match, so null comes back only when the start does not match.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * dayOfWeek as Calendar gives it: 1 is Sunday (日) and 7 is Saturday (六).
	 */
	public static String getWeekdayinChineseFromDate(int dayOfWeek) {
		// A value outside 1..7 throws ArrayIndexOutOfBoundsException; Calendar.TUESDAY (3) gives
		// index 2, which is 二.
		return WEEKDAYS_CHINESE[dayOfWeek - Calendar.SUNDAY];
	}

	/**
	 * Time since the date: N分鐘前 under an hour, N小時前 under a day, else N日前.
	 */
	public static String getFormattedTimePassedFromDate(Date date) {
		// Integer division truncates, so 119 minutes gives 1小時前 and 2879 minutes gives 1日前. A date
		// in the future gives a negative count, which falls into the first branch.
		long minutes = (new Date().getTime() - date.getTime()) / 60000;
		if (minutes < 60) {
			return minutes + "分鐘前";
		} else if (minutes < 60 * 24) {
			return (minutes / 60) + "小時前";
		}
		return (minutes / (60 * 24)) + "日前";
	}

	/**
	 * m:ss, or h:mm:ss from an hour up; 90 gives "1:30".
	 */
	public static String getFormattedTimeFromSeconds(int seconds) {
		// 3725 seconds gives hours 1, minutes 2 and secs 5, which prints as 1:02:05; %02d pads
		// only minutes and seconds.
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format("%d:%02d", minutes, secs);
	}

	/**
	 * A blocking download; null when the image can not be read.
	 */
	public static Bitmap getBitmapFromURL(String url) {
		try {
			URLConnection con = new URL(url).openConnection();
			InputStream is = con.getInputStream();
			// decodeStream returns null for data it cannot decode, and that null is returned just
			// as it is after an exception.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
