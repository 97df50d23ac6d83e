/*
 * Reformats an ISO-8601 timestamp with a numeric offset such as +0800 into "yyyy-MM-dd HH:mm:ss"
 * text in the default time zone.
 */
package com.example.dell.xiaoyu.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/***
	 * 解析ISO8601 日期数据
	 */
	private static SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
	/***
	 * 格式化日期
	 */
	private static SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/***
	 * 转换时间，解析失败时返回当前时间
	 *
	 * @param two 原始时间
	 * @return 转换后时间
	 */
	public static String formatTime(String two) {

		// Left as the current time when parsing fails, so bad input yields "now".
		Date date = new Date();

		try {
			date = isoFormat.parse(two);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		String formatDate = displayFormat.format(date);
        return formatDate;
    }
}
