/*
 * Holds the result of a user lookup or login: a user id, plus an error code when the request
 * failed.
 */
package com.brasanix.forum.android.model;

public class UserInfoModel {

	private long userId;
	private String errorCode;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
