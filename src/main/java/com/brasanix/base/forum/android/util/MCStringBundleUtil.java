/*
 * Loads a string resource and replaces every "{0}" in it with arg, for example "{0} new replies"
 * with "3" gives "3 new replies".
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;

public class MCStringBundleUtil {

	/**
	 * 取出字符串资源，并用 arg 替换其中的 {0}
	 */
	public static String resolveString(int stringId, String arg, Context context) {
		return context.getResources().getString(stringId).replace("{0}", arg);
	}
}
