/*
 * Covers login state, login, looking up a user by email, and resetting a password.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.UserInfoModel;

public interface UserService {

	/**
	 * Reports whether a user is currently logged in.
	 */
	public boolean isLogin();

	/**
	 * Returns the id of the logged-in user.
	 */
	public long getLoginUserId();

	/**
	 * 登录成功后保存登录信息；失败时 errorCode 不为空
	 */
	public UserInfoModel loginUser(String email, String password);

	/**
	 * 找回密码：按邮箱查找用户
	 */
	public UserInfoModel getUserInfoByEmail(String email);

	/**
	 * 成功返回 null，否则返回错误码
	 */
	public String getResetPassword(long userId, String password);
}
