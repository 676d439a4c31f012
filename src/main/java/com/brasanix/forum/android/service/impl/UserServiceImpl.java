/*
 * Handles login state and user lookups against the forum server, keeping the logged-in user's id,
 * token and secret in SharedPreferencesDB. loginUser writes those values, and isLogin and
 * getLoginUserId read them back, so both reflect the last successful login.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.util.StringUtil;

import org.json.JSONObject;

public class UserServiceImpl extends BaseServiceImpl implements UserService {

	public UserServiceImpl(Context context) {
		super(context);
	}

	@Override
	public boolean isLogin() {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		return db.getUserId() != 0 && !StringUtil.isEmpty(db.getAccessToken());
	}

	@Override
	public long getLoginUserId() {
		return SharedPreferencesDB.getInstance(context).getUserId();
	}

	@Override
	public UserInfoModel loginUser(String email, String password) {
		// The credentials are written to storage only when the response has no error code, so a
		// failed login leaves any earlier session in place.
		JSONObject json = doPost("user/login", "email", email, "password", password);
		UserInfoModel userInfoModel = getUserInfoModel(json);
		if (userInfoModel.getErrorCode() == null) {
			SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
			db.setUserId(userInfoModel.getUserId());
			db.setAccessToken(json.optString("token"));
			db.setAccessSecret(json.optString("secret"));
		}
		return userInfoModel;
	}

	@Override
	public UserInfoModel getUserInfoByEmail(String email) {
		return getUserInfoModel(doPost("user/getUserByEmail", "email", email));
	}

	@Override
	public String getResetPassword(long userId, String password) {
		return getErrorCode(doPost("user/resetPassword", "userId", userId, "password", password));
	}

	/**
	 * Fills only the error code and user_id; user_id reads as 0 when the key is absent.
	 */
	private UserInfoModel getUserInfoModel(JSONObject json) {
		UserInfoModel userInfoModel = new UserInfoModel();
		userInfoModel.setErrorCode(getErrorCode(json));
		userInfoModel.setUserId(json.optLong("user_id"));
		return userInfoModel;
	}
}
