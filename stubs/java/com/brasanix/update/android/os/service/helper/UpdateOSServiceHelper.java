package com.brasanix.update.android.os.service.helper;

import android.content.Context;

/** Stand-in for the update service helper. */
public class UpdateOSServiceHelper {

	public static void stopUpdateNoticeService(Context context) {
		// Nothing to do: there is no update service in this build.
	}
}
