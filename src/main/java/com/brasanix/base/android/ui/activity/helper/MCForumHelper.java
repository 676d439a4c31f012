/*
 * Static helpers for the forum. prepareToLaunchForum copies the forum key, forum id and channel id
 * from the app's string resources into SharedPreferencesDB, and LogoutForum clears the image
 * cache.
 */
package com.brasanix.base.android.ui.activity.helper;

import android.content.Context;

import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;

public class MCForumHelper {

	/**
	 * 把应用配置的论坛 key、论坛 id 和频道 id 存入 SharedPreferencesDB
	 */
	public static void prepareToLaunchForum(Context context) {
		MCResource resource = MCResource.getInstance(context);
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		db.setForumKey(resource.getString("mc_forum_key"));
		// parseLong and parseInt throw NumberFormatException if the resource text is not a number.
		// The forum key has already been stored by then.
		db.setForumId(Long.parseLong(resource.getString("mc_forum_id")));
		db.setChannelId(Integer.parseInt(resource.getString("mc_forum_channel_id")));
	}

	/**
	 * 关闭论坛，释放图片缓存
	 */
	public static void LogoutForum(Context context) {
		AsyncTaskLoaderImage.clearCache();
	}
}
