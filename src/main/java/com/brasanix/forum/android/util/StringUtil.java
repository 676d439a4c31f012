/*
 * Small string checks: blank detection and the password character rule.
 */
package com.brasanix.forum.android.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty, as does null.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 密码只能由字母、数字和下划线组成
	 */
	public static boolean isPwdMatchRule(String password) {
		// An empty password fails because + needs at least one character.
		return password.matches("[A-Za-z0-9_]+");
	}
}
