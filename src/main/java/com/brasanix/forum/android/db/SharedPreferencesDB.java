/*
 * Reads and writes the forum settings and login values in one private SharedPreferences file, and
 * keeps a single shared instance tied to the application context. Each setter commits its value at
 * once. Each getter returns a fixed default when its key was never written.
 */
package com.brasanix.forum.android.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 论坛配置与登录信息
 */
public class SharedPreferencesDB {

	/**
	 * Name of the preferences file, opened in private mode so only this app can read it.
	 */
	private static final String PREFS_NAME = "mc_forum_prefs";

	private static final String PIC_MODE_FLAG = "picModeFlag";

	private static final String USER_ID = "userId";

	private static final String ACCESS_TOKEN = "accessToken";

	private static final String ACCESS_SECRET = "accessSecret";

	private static final String FORUM_KEY = "forumKey";

	private static final String FORUM_ID = "forumId";

	private static final String CHANNEL_ID = "channelId";

	/**
	 * The one shared instance; getInstance replaces it when the application context changes.
	 */
	private static SharedPreferencesDB sharedPreferencesDB;

	private Context context;

	private SharedPreferences prefs;

	private SharedPreferencesDB(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesDB getInstance(Context context) {
		// The stored context is always the application context, so this check compares like with
		// like.
		if (sharedPreferencesDB == null || sharedPreferencesDB.context != context.getApplicationContext()) {
			sharedPreferencesDB = new SharedPreferencesDB(context.getApplicationContext());
		}
		return sharedPreferencesDB;
	}

	/**
	 * 图片模式，默认开启
	 */
	public boolean getPicModeFlag() {
		// Defaults to true, so images are shown until the user turns this off.
		return prefs.getBoolean(PIC_MODE_FLAG, true);
	}

	public void setPicModeFlag(boolean picModeFlag) {
		// commit writes to disk before returning, so it blocks the caller; every setter here does
		// the same.
		prefs.edit().putBoolean(PIC_MODE_FLAG, picModeFlag).commit();
	}

	public long getUserId() {
		// Returns 0 when no user id has been saved.
		return prefs.getLong(USER_ID, 0);
	}

	public void setUserId(long userId) {
		prefs.edit().putLong(USER_ID, userId).commit();
	}

	public String getAccessToken() {
		// Returns an empty string when no token is stored; BaseServiceImpl.doPost sends this value
		// with every request.
		return prefs.getString(ACCESS_TOKEN, "");
	}

	public void setAccessToken(String accessToken) {
		prefs.edit().putString(ACCESS_TOKEN, accessToken).commit();
	}

	public String getAccessSecret() {
		return prefs.getString(ACCESS_SECRET, "");
	}

	public void setAccessSecret(String accessSecret) {
		prefs.edit().putString(ACCESS_SECRET, accessSecret).commit();
	}

	public String getForumKey() {
		// Returns an empty string when no key is stored; every request sends this value as
		// forumKey.
		return prefs.getString(FORUM_KEY, "");
	}

	public void setForumKey(String forumKey) {
		prefs.edit().putString(FORUM_KEY, forumKey).commit();
	}

	public long getForumId() {
		// Returns 0 when no forum id is stored.
		return prefs.getLong(FORUM_ID, 0);
	}

	public void setForumId(long forumId) {
		prefs.edit().putLong(FORUM_ID, forumId).commit();
	}

	public int getChannelId() {
		// Returns 0 when no channel id is stored.
		return prefs.getInt(CHANNEL_ID, 0);
	}

	public void setChannelId(int channelId) {
		prefs.edit().putInt(CHANNEL_ID, channelId).commit();
	}
}
