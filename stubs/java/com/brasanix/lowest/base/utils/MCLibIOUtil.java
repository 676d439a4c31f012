package com.brasanix.lowest.base.utils;

import java.io.File;

import android.content.Context;

/** Stand-in for the base SDK's IO utility: the image cache folder. */
public class MCLibIOUtil {

	public static String getImageCachePath(Context context) {
		String path = context.getCacheDir().getAbsolutePath() + "/image/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}
}
