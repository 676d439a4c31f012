/*
 * Collects an email address and looks up the matching user in FindUserTask, under a progress
 * dialog that cancels the lookup. On success it opens ResetPassowrdActivity with the user id and
 * the email; on error it toasts the converted message. Each instance adds itself to a static set
 * in initData and removes itself in onDestroy, so the set holds exactly the instances that are
 * open.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 找回密码：按邮箱找到用户后进入重设密码界面
 */
public class ForgetPasswordActivity extends BaseActivity {

	/**
	 * Static and shared by all instances. Each entry is held here from initData until its
	 * onDestroy.
	 */
	private static Set<ForgetPasswordActivity> forgetPasswordActivitySets = new HashSet<ForgetPasswordActivity>();

	private Button backBtn;
	private Button nextBtn;
	private EditText emailEdit;

	/**
	 * 所有打开着的找回密码界面，重设密码成功后一起关闭
	 */
	public static Set<ForgetPasswordActivity> getForgetPasswordActivitySets() {
		return forgetPasswordActivitySets;
	}

	@Override
	protected void initData() {
		forgetPasswordActivitySets.add(this);
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_user_forget_password_activity"));
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		nextBtn = (Button) findViewById(resource.getViewId("mc_forum_next_btn"));
		emailEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_email_edit"));
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The task receives the trimmed text, while the emptiness check is made on the
				// text as typed.
				if (StringUtil.isEmpty(emailEdit.getText().toString())) {
					warnMessageById("mc_forum_user_email_empty_warn");
				} else {
					new FindUserTask().execute(emailEdit.getText().toString().trim());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		forgetPasswordActivitySets.remove(this);
	}

	class FindUserTask extends AsyncTask<String, Void, UserInfoModel> {

		/**
		 * Stored in doInBackground so onPostExecute can pass on the same trimmed address that was
		 * looked up.
		 */
		private String email;

		@Override
		protected void onPreExecute() {
			// Passing this task lets a cancelled dialog cancel the lookup.
			showProgressDialog("mc_forum_warn_find_user", this);
		}

		@Override
		protected UserInfoModel doInBackground(String... params) {
			email = params[0];
			return new UserServiceImpl(ForgetPasswordActivity.this).getUserInfoByEmail(email);
		}

		@Override
		protected void onPostExecute(UserInfoModel userInfoModel) {
			// The dialog is hidden before branching, so it closes on both the error path and the
			// success path.
			hideProgressDialog();
			if (userInfoModel.getErrorCode() != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(ForgetPasswordActivity.this, userInfoModel.getErrorCode()));
			} else {
				Intent intent = new Intent(ForgetPasswordActivity.this, ResetPassowrdActivity.class);
				intent.putExtra("userId", userInfoModel.getUserId());
				intent.putExtra("email", email);
				startActivity(intent);
			}
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
