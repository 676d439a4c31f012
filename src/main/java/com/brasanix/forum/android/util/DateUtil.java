/*
 * Formats epoch milliseconds as year-month-day hour:minute in the default time zone.
 */
package com.brasanix.forum.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String getFormatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
