/*
 * Provides null-safe string checks and conversions between date text and milliseconds. Every parse
 * goes through the private parse method: it trims the input, turns slashes into dashes, tries the
 * date-time pattern first and then the date-only pattern, and returns null when both fail. Each
 * call creates its own SimpleDateFormat with the China locale.
 */
package com.prilalio.chedaibao.baidu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串及时间处理工具类
 */
public class StringUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	/** 为 null 或长度为 0 时返回 true */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTimeToStr() {
		// A new formatter on each call means no instance is shared between calls.
		return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
	}

	/**
	 * 时间格式转换：style 为 1 时 "yyyy-MM-dd HH:mm:ss" 转为 "MM-dd HH:mm"，
	 * 其他值转为 "yyyy-MM-dd"；无法解析时原样返回
	 */
	public static String getFormateDateToSepeDate(String date, int style) {
		Date d = parse(date);
		if (d == null) {
			// Unparseable or empty input is returned as it was given, including null.
			return date;
		}
		String pattern = style == 1 ? "MM-dd HH:mm" : DATE;
		return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
	}

	/** 手机当前时间（毫秒） */
	public static long getPhoneNowTime() {
		return System.currentTimeMillis();
	}

	/** "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd" 转为毫秒；无法解析时返回 0 */
	public static long getPhoneNowTimeToLong(String date) {
		Date d = parse(date);
		// 0 marks failure, which callers cannot tell apart from a real epoch time.
		return d == null ? 0 : d.getTime();
	}

	/** 把空格、制表符、回车、换行替换为 replacement */
	public static String replaceBlank(String str, String replacement) {
		if (str == null) {
			return "";
		}
		// Runs of whitespace collapse into one replacement, e.g. "a \t b" with "_" becomes "a_b".
		return str.replaceAll("\\s+", replacement);
	}

	private static Date parse(String date) {
		if (isEmpty(date)) {
			return null;
		}
		// Slashes become dashes, so text written as yyyy/MM/dd is accepted as well.
		String text = date.trim().replace('/', '-');
		try {
			// The full pattern is tried first. Date-only text fails it and then matches the
			// shorter pattern below.
			return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat(DATE, Locale.CHINA).parse(text);
			} catch (ParseException e1) {
				return null;
			}
		}
	}
}
