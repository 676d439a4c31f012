/*
 * Turns a server error code into a localized message when a matching string resource exists.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;

public class MCForumErrorUtil {

	/**
	 * 错误码对应的提示文字为 mc_forum_error_错误码，没有对应文字时显示错误码本身
	 */
	public static String convertErrorCode(Context context, String errorCode) {
		int stringId = MCResource.getInstance(context).getStringId("mc_forum_error_" + errorCode);
		// For example, code "e101" looks up mc_forum_error_e101; if no such resource exists, the
		// id is 0 and the raw code is shown.
		if (stringId == 0) {
			return errorCode;
		}
		return context.getResources().getString(stringId);
	}
}
