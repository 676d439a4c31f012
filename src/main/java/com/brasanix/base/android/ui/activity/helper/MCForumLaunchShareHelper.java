/*
 * Shares content by forwarding the content, link and image file name to
 * MCShareLaunchShareHelper.shareContent. imageUrl and smsUrl are not passed on.
 */
package com.brasanix.base.android.ui.activity.helper;

import android.content.Context;

import com.brasanix.share.android.activity.helper.MCShareLaunchShareHelper;

public class MCForumLaunchShareHelper {

	/**
	 * 分享文字、链接和本地图片文件
	 */
	public static void shareContentWithImageFileAndUrl(String content, String imageFileName, String imageUrl, String url, String smsUrl, Context context) {
		// The target's argument order differs from this method's: url comes before imageFileName.
		MCShareLaunchShareHelper.shareContent(content, url, imageFileName, context);
	}
}
