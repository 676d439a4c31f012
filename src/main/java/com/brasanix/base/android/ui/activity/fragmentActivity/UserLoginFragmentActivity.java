/*
 * Collects an email and a password, then LoginTask sends the email and the MD5 of the password to
 * loginUser, under a progress dialog that cancels the task. On success it opens the target screen
 * that LoginInterceptor passed in, copying each saved parameter as an extra, and then finishes. On
 * error it toasts the converted message and stays open. The forgot-password text opens
 * ForgetPasswordActivity.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.BaseActivity;
import com.brasanix.base.android.ui.activity.ForgetPasswordActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录；登录成功后打开 LoginInterceptor 传来的目标界面
 */
public class UserLoginFragmentActivity extends BaseActivity {

	private Button backBtn;
	private Button loginBtn;
	private EditText emailEdit;
	private EditText passwordEdit;
	private TextView forgetPasswordText;
	private Class<?> targetClass;
	private HashMap<String, Serializable> targetParams;

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		// Both extras are null when this screen is opened without LoginInterceptor. A successful
		// login then just finishes.
		targetClass = (Class<?>) getIntent().getSerializableExtra(LoginInterceptor.TARGET_CLASS);
		// The cast matches the HashMap that LoginInterceptor stores under TARGET_PARAMS.
		targetParams = (HashMap<String, Serializable>) getIntent().getSerializableExtra(LoginInterceptor.TARGET_PARAMS);
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_user_login_activity"));
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		loginBtn = (Button) findViewById(resource.getViewId("mc_forum_user_login_btn"));
		emailEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_login_email_edit"));
		passwordEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_login_password_edit"));
		forgetPasswordText = (TextView) findViewById(resource.getViewId("mc_forum_user_forget_password_text"));
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		forgetPasswordText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserLoginFragmentActivity.this, ForgetPasswordActivity.class));
			}
		});
		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields must be non-empty before a request is sent.
				if (StringUtil.isEmpty(emailEdit.getText().toString()) || StringUtil.isEmpty(passwordEdit.getText().toString())) {
					warnMessageById("mc_forum_user_login_empty_warn");
				} else {
					hideSoftKeyboard();
					// The email is trimmed but the password is passed unchanged, so any leading or
					// trailing spaces are included in the hash.
					new LoginTask().execute(emailEdit.getText().toString().trim(), passwordEdit.getText().toString());
				}
			}
		});
	}

	class LoginTask extends AsyncTask<String, Void, UserInfoModel> {

		@Override
		protected void onPreExecute() {
			showProgressDialog("mc_forum_warn_logging_in", this);
		}

		@Override
		protected UserInfoModel doInBackground(String... params) {
			UserService userService = new UserServiceImpl(UserLoginFragmentActivity.this);
			// The hash is computed on the background thread, and only the hashed form is passed to
			// the service.
			return userService.loginUser(params[0], MD5Util.toMD5(params[1]));
		}

		@Override
		protected void onPostExecute(UserInfoModel userInfoModel) {
			hideProgressDialog();
			if (userInfoModel.getErrorCode() != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(UserLoginFragmentActivity.this, userInfoModel.getErrorCode()));
				return;
			}
			if (targetClass != null) {
				Intent intent = new Intent(UserLoginFragmentActivity.this, targetClass);
				if (targetParams != null) {
					for (Map.Entry<String, Serializable> param : targetParams.entrySet()) {
						// Each entry becomes an extra under the same key, so the target screen
						// reads it as if it had been opened directly.
						intent.putExtra(param.getKey(), param.getValue());
					}
				}
				startActivity(intent);
			}
			// Runs with or without a target, so the login screen always leaves the back stack
			// after a successful login.
			finish();
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
