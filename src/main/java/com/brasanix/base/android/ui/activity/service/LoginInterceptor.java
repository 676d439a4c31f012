/*
 * Gates actions that need a logged-in user. When UserServiceImpl reports a login, the methods
 * return true and the caller proceeds. Otherwise they return false and open
 * UserLoginFragmentActivity with the target class and parameters under TARGET_CLASS and
 * TARGET_PARAMS. The login screen reads those keys back and opens the target after a successful
 * login. doInterceptorByDialog asks for confirmation before opening the login screen.
 */
package com.brasanix.base.android.ui.activity.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 需要登录的操作：已登录返回 true；未登录时打开登录界面，登录后再打开 targetClass（参数作为 extras）
 */
public class LoginInterceptor {

	/**
	 * These extra keys are shared with UserLoginFragmentActivity, which reads them with the same
	 * constants.
	 */
	public static final String TARGET_CLASS = "targetClass";

	public static final String TARGET_PARAMS = "targetParams";

	public static boolean doInterceptor(Context context, Class<?> targetClass, HashMap<String, Serializable> params) {
		if (new UserServiceImpl(context).isLogin()) {
			return true;
		}
		// Returns false right after starting login, so the caller stops and the target is opened
		// later by the login screen.
		context.startActivity(getLoginIntent(context, targetClass, params));
		return false;
	}

	/**
	 * 未登录时先弹出提示框，确认后打开登录界面
	 */
	public static boolean doInterceptorByDialog(final Context context, MCResource resource, final Class<?> targetClass, final HashMap<String, Serializable> params) {
		if (new UserServiceImpl(context).isLogin()) {
			return true;
		}
		new AlertDialog.Builder(context).setTitle(resource.getStringId("mc_forum_dialog_tip"))
				.setMessage(resource.getStringId("mc_forum_warn_login"))
				.setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(getLoginIntent(context, targetClass, params));
					}
				}).setNegativeButton(resource.getStringId("mc_forum_dialog_cancel"), null).show();
		// Returns false while the dialog is still showing. The cancel button only dismisses it,
		// and nothing is opened.
		return false;
	}

	private static Intent getLoginIntent(Context context, Class<?> targetClass, HashMap<String, Serializable> params) {
		Intent intent = new Intent(context, UserLoginFragmentActivity.class);
		// A Class object is Serializable, so it can travel as an extra. Null params lead the login
		// screen to add no extras to the target.
		intent.putExtra(TARGET_CLASS, targetClass);
		intent.putExtra(TARGET_PARAMS, params);
		return intent;
	}
}
