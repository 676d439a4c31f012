/*
 * Static helpers for screen height in pixels, unit-to-pixel conversion and time formatting through
 * DateUtil.
 */
package com.pelmevex.android.util;

import android.content.Context;
import android.util.TypedValue;

import com.brasanix.forum.android.util.DateUtil;

public class ABMInfoUtil {

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getRawSize(Context context, int unit, float size) {
		// The cast truncates; for example, at density 2, 10.5 dip gives 21 and 10.3 dip gives 20.
		return (int) TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
	}

	public static String convertTime(long time) {
		return DateUtil.getFormatTime(time);
	}
}
