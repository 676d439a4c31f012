/*
 * Shows one announcement. The id comes from the intent extras and is fetched in the background by
 * AnnounceTask. On the UI thread the task then fills in the title, the author with the formatted
 * start date, and the content pieces. Content images are rendered through
 * BaseActivity.addContentViews, which records their URLs in contentImgUrls so they are recycled
 * when the screen is destroyed.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.DateUtil;

import java.util.List;

/**
 * 公告详情
 */
public class AnnounceActivity extends BaseActivity {

	private long announceId;
	private Button backBtn;
	private TextView annoTitleText;
	private TextView annoAuthorText;
	private LinearLayout annoContentBox;

	@Override
	protected void initData() {
		// A missing extra gives 0, and the request is still sent with that id.
		announceId = getIntent().getLongExtra("announceId", 0);
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_announce_activity"));
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		((TextView) findViewById(resource.getViewId("mc_forum_title_text"))).setText(getIntent().getStringExtra("boardName"));
		annoTitleText = (TextView) findViewById(resource.getViewId("mc_forum_posts_title_text"));
		annoAuthorText = (TextView) findViewById(resource.getViewId("mc_forum_posts_user_text"));
		annoContentBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_posts_content_box"));
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		// Started here because BaseActivity calls initWidgetActions last, so every view that
		// onPostExecute writes to is already bound.
		new AnnounceTask().execute();
	}

	class AnnounceTask extends AsyncTask<Void, Void, AnnoModel> {

		@Override
		protected AnnoModel doInBackground(Void... params) {
			return new PostsServiceImpl(AnnounceActivity.this).getAnnouncement(announceId);
		}

		@Override
		protected void onPostExecute(AnnoModel annoModel) {
			// A non-null error code means the model carries only an error. The converted message
			// is toasted and the views stay empty.
			if (annoModel.getErrorCode() != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(AnnounceActivity.this, annoModel.getErrorCode()));
				return;
			}
			annoTitleText.setText(annoModel.getTitle());
			// For example, author "amy" and a start date formatted as "10:30" give "amy  10:30",
			// with two spaces between them.
			annoAuthorText.setText(annoModel.getAuthor() + "  " + DateUtil.getFormatTime(annoModel.getAnnoStartDate()));
			addContentViews(annoContentBox, annoModel.getContent());
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		// Returns the list that addContentViews filled, so those image URLs are recycled in
		// onDestroy.
		return contentImgUrls;
	}
}
