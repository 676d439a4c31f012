package com.brasanix.lowest.base.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

/** Stand-in for the base SDK's phone utility: screen size and device ids from ANDROID_ID. */
public class PhoneUtil {

	public static int getDisplayWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static String getIMEI(Context context) {
		return deviceId(context, "imei-");
	}

	public static String getIMSI(Context context) {
		return deviceId(context, "imsi-");
	}

	private static String deviceId(Context context, String prefix) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			return "";
		}
		return prefix + id;
	}
}
