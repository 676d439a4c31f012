/*
 * Lets a user set a new password for the account whose id and email arrive in the launching
 * Intent. The screen highlights the email inside a prompt and can toggle password visibility. On
 * save, length and format are checked locally before a background task sends an MD5 hash of the
 * password to the user service. A null reply counts as success: it opens the login screen,
 * finishes this activity and finishes every ForgetPasswordActivity held in that class's shared
 * set.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ResetPassowrdActivity extends BaseActivity{
	
	private Button backBtn;
	private Button saveBtn;
	private EditText passwordEdit;
	private String password;
	private String email;
	private ImageButton regShowPwdBtn;
	private boolean isRegShowPwd = false;
	private TextView restText;
	private long userId;
	@Override
	protected void initData() {
		 // A missing extra yields 0, and that 0 is the id later sent to the service.
		 userId = getIntent().getLongExtra("userId", 0);
		 email = getIntent().getStringExtra("email");
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_user_reset_password_activity"));
		backBtn = (Button)findViewById(resource.getViewId("mc_forum_back_btn"));
		saveBtn = (Button)findViewById(resource.getViewId("mc_forum_save_btn"));
		passwordEdit = (EditText)findViewById(resource.getViewId("mc_forum_user_register_password_edit"));
		regShowPwdBtn = (ImageButton)findViewById(resource.getViewId("mc_forum_user_show_password_btn"));
		restText = (TextView)findViewById(resource.getViewId("mc_forum_reset_text"));
		int start = 3;
		// The highlight starts at offset 3 and spans the email's length, so a 12-character email
		// covers offsets 3 to 15. email must be non-null here, or length() throws.
		int end = email.length()+start;
        MCColorUtil.setTextViewPart(this, restText,MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_reset_desc"), email, this), start,end,"mc_forum_text_hight_color");
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
			regShowPwdBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// isRegShowPwd holds the current mode, so each click flips between visible and
					// masked text and swaps the button image to match.
					if(!isRegShowPwd){
						regShowPwdBtn.setBackgroundResource(resource.getDrawableId("mc_forum_input_show_pwd_d"));
						isRegShowPwd = true;
						passwordEdit.setInputType(
								InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
								|InputType.TYPE_CLASS_TEXT);

						// Puts the cursor back at the end of the text after the input type
						// changes, so typing continues after the existing characters.
						Editable etable = passwordEdit.getText();
				        Selection.setSelection(etable, etable.length());

					}else{
						regShowPwdBtn.setBackgroundResource(resource.getDrawableId("mc_forum_input_show_pwd_n"));
						isRegShowPwd = false;
						passwordEdit.setInputType(
								InputType.TYPE_TEXT_VARIATION_PASSWORD
								|InputType.TYPE_CLASS_TEXT);
						
						Editable etable = passwordEdit.getText();
				        Selection.setSelection(etable, etable.length());
					
					}
				}

		});
			//回车键隐藏软键盘
			passwordEdit.setOnKeyListener(new OnKeyListener() {  
				  
				public boolean onKey(View v, int keyCode, KeyEvent event) {  
					switch (keyCode)  
					{  
					case KeyEvent.KEYCODE_ENTER:  	
						hideSoftKeyboard();
						break;  
					}  
					// Returning false leaves the key unconsumed, so the EditText still gets its
					// normal Enter handling after the keyboard is hidden.
					return false;  
				}  
			});

		saveBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The password field is shared with ResetPassowrdTask, which reads it on the
				// background thread.
				password = passwordEdit.getText().toString();
				// Length must be 6 to 20 inclusive: 5 or 21 characters warn here, while 6 and 20
				// go on to the format rule.
				if(password.length()<6 || password.length()>20){
					warnMessageById("mc_forum_user_password_length_error_warn");
				}else{
					if(!StringUtil.isPwdMatchRule(password)){
						warnMessageById("mc_forum_user_password_format_error_warn");
					}else{
						new ResetPassowrdTask().execute();
					}
				}
			}
		});
		
	}
/**
 * 
 * 重设密码
 */
	class ResetPassowrdTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 showProgressDialog("mc_forum_warn_change_pwd",this);
		}

		@Override
		protected String doInBackground(Void... params) {
			UserService userService = new UserServiceImpl(ResetPassowrdActivity.this);
			return userService.getResetPassword(userId, MD5Util.toMD5(password));
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// There are three outcomes. Null means success, and a non-empty string is an error
			// code turned into a message. An empty string shows nothing and leaves this screen
			// open.
			if (result != null) {
				if(!result.equals("")){
					warnMessageByStr(MCForumErrorUtil.convertErrorCode(ResetPassowrdActivity.this, result));
				}
			}else{
				warnMessageById("mc_forum_reset_password_success");
				Intent intent = new Intent(ResetPassowrdActivity.this,UserLoginFragmentActivity.class);
				startActivity(intent);
				finish();
				// Finishes each ForgetPasswordActivity in the shared set, so none of those screens
				// stays in the back stack behind the login screen.
				Set<ForgetPasswordActivity> sets = ForgetPasswordActivity.getForgetPasswordActivitySets();
				Iterator<ForgetPasswordActivity> it = sets.iterator();
				while(it.hasNext()){
					ForgetPasswordActivity act = it.next();
					act.finish();
				}
			}
		}
		
	}
	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}

}
