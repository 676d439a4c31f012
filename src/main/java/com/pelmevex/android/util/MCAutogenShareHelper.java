/*
 * Shares the strings named mc_share_app_info and mc_share_download_url, read from resources by
 * name, through MCShareLaunchShareHelper with an empty third argument.
 */
package com.pelmevex.android.util;

import android.app.Activity;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.share.android.activity.helper.MCShareLaunchShareHelper;

public class MCAutogenShareHelper {

	public static void shareAppInfo(Activity activity) {
		MCResource resource = MCResource.getInstance(activity);
		MCShareLaunchShareHelper.shareContent(resource.getString("mc_share_app_info"), resource.getString("mc_share_download_url"), "", activity);
	}
}
