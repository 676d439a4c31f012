/*
 * Forwards info-level messages to Android's Log under the given tag.
 */
package com.brasanix.forum.android.util;

import android.util.Log;

public class MCLogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
