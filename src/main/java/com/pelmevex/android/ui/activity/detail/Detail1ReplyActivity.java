/*
 * Sends a reply to a topic. initData reads the board, topic and quoted-post ids from the intent.
 * The send button posts the edit text on a background task, and the result either closes the
 * screen or shows an error message.
 */
package com.pelmevex.android.ui.activity.detail;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.pelmevex.android.ui.activity.BaseActivity;

/**
 * 回复话题（replyPostsId 不为 0 时引用该回复），成功后关闭
 */
public class Detail1ReplyActivity extends BaseActivity {

	private long boardId;
	private long topicId;
	private long replyPostsId;
	private EditText replyEdit;

	@Override
	protected void initData() {
		boardId = getIntent().getLongExtra("boardId", 0);
		topicId = getIntent().getLongExtra("topicId", 0);
		// Each missing extra defaults to 0.
		replyPostsId = getIntent().getLongExtra("replyPostsId", 0);
	}

	@Override
	protected void initViews() {
		setContentView(infoResource.getLayoutId("detail1_reply_layout"));
		replyEdit = (EditText) findViewById(infoResource.getViewId("detail1_reply_edit"));
	}

	@Override
	protected void initWidgetActions() {
		findViewById(infoResource.getViewId("detail1_reply_back_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(infoResource.getViewId("detail1_reply_send_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a true result from the login interceptor sends the text; otherwise nothing
				// is queued and the typed text stays in the box.
				if (LoginInterceptor.doInterceptor(Detail1ReplyActivity.this, null, null)) {
					// The text is read on the UI thread and passed as the task's single parameter,
					// so doInBackground never touches the view.
					new ReplyAsyncTask().execute(replyEdit.getText().toString());
				}
			}
		});
	}

	private class ReplyAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return new PostsServiceImpl(Detail1ReplyActivity.this).replyTopic(boardId, topicId, replyPostsId, params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means success. Any other string is an error code turned into a
			// message, and the screen stays open so the text can be edited and sent again.
			if (result == null) {
				Toast.makeText(Detail1ReplyActivity.this, infoResource.getStringId("reply_succ"), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(Detail1ReplyActivity.this, MCForumErrorUtil.convertErrorCode(Detail1ReplyActivity.this, result), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
