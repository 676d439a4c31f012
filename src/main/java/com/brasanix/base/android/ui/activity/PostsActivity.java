/*
 * Shows a topic and its replies, 20 per page. PostsTask fetches the current page. Element 0 of the
 * result is the topic post, which carries the error code, title and total reply count. The
 * remaining elements are replies appended to replyList, which ReplyListAdapter renders. The topic
 * fills a non-selectable header only on page 1, and the footer button loads the next page while
 * fewer replies than the total are loaded. Content images go through addContentViews and are
 * recycled on destroy.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情：主题内容及按时间倒序的回复，底部按钮加载下一页
 */
public class PostsActivity extends BaseActivity {

	private long boardId;
	private long topicId;
	private String boardName;
	/**
	 * Starts at 1 and is advanced only after a successful load, so each request asks for the next
	 * page.
	 */
	private int page = 1;
	/**
	 * The total reply count reported with the topic post. It is compared with replyList.size() to
	 * decide whether to show the more button.
	 */
	private int totalNum;
	private List<ReplyModel> replyList = new ArrayList<ReplyModel>();
	private Button backBtn;
	private Button moreBtn;
	private ListView postsListView;
	private TextView topicTitleText;
	private TextView topicUserText;
	private LinearLayout topicContentBox;
	private ReplyListAdapter replyListAdapter;

	@Override
	protected void initData() {
		boardId = getIntent().getLongExtra("boardId", 0);
		topicId = getIntent().getLongExtra("topicId", 0);
		boardName = getIntent().getStringExtra("boardName");
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_posts_activity"));
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		((TextView) findViewById(resource.getViewId("mc_forum_title_text"))).setText(boardName);
		postsListView = (ListView) findViewById(resource.getViewId("mc_forum_posts_list"));
		// The topic header lives inside the list view, so it scrolls together with the replies.
		View topicView = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_posts_topic_item"), null);
		topicTitleText = (TextView) topicView.findViewById(resource.getViewId("mc_forum_posts_title_text"));
		topicUserText = (TextView) topicView.findViewById(resource.getViewId("mc_forum_posts_user_text"));
		topicContentBox = (LinearLayout) topicView.findViewById(resource.getViewId("mc_forum_posts_content_box"));
		// Header and footer are added before setAdapter. On older platform versions adding them
		// afterwards is not allowed. Passing false makes the header row not selectable.
		postsListView.addHeaderView(topicView, null, false);
		moreBtn = new Button(this);
		moreBtn.setText(resource.getStringId("mc_forum_more"));
		// Hidden until the first load shows that more replies remain.
		moreBtn.setVisibility(View.GONE);
		postsListView.addFooterView(moreBtn);
		replyListAdapter = new ReplyListAdapter();
		postsListView.setAdapter(replyListAdapter);
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		moreBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click starts a fresh task for the current value of page.
				new PostsTask().execute();
			}
		});
		new PostsTask().execute();
	}

	class PostsTask extends AsyncTask<Void, Void, List<PostsModel>> {

		@Override
		protected List<PostsModel> doInBackground(Void... params) {
			// Asks for page number page at 20 items per page.
			return new PostsServiceImpl(PostsActivity.this).getPostsByDesc(boardId, topicId, page, 20);
		}

		@Override
		protected void onPostExecute(List<PostsModel> postsList) {
			// The code expects at least one element; element 0 holds either the topic or the
			// error.
			PostsModel topicPosts = postsList.get(0);
			if (topicPosts.getErrorCode() != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(PostsActivity.this, topicPosts.getErrorCode()));
				return;
			}
			// Only the first page fills the header, so later pages do not redraw or re-add the
			// topic content.
			if (page == 1) {
				ReplyModel topic = topicPosts.getReply();
				topicTitleText.setText(topicPosts.getTitle());
				topicUserText.setText(topic.getUserNickName() + "  " + DateUtil.getFormatTime(topic.getPostsDate()));
				addContentViews(topicContentBox, topic.getReplyContentList());
			}
			totalNum = topicPosts.getTotalNum();
			// Starts at 1 to skip the topic post in element 0.
			for (int i = 1; i < postsList.size(); i++) {
				replyList.add(postsList.get(i).getReply());
			}
			page++;
			// Example with totalNum 45: after page 1 there are 20 replies and 20 < 45, so the
			// button is visible. After page 2 there are 40, still visible. After page 3 there are
			// 45, and the button is hidden.
			moreBtn.setVisibility(replyList.size() < totalNum ? View.VISIBLE : View.GONE);
			replyListAdapter.notifyDataSetChanged();
		}
	}

	class ReplyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return replyList.size();
		}

		@Override
		public Object getItem(int position) {
			return replyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The reply's post id is used as the row id.
			return replyList.get(position).getReplyPostsId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when there is one. All child views are looked up again and
			// rebound below, so no stale values survive.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_posts_reply_item"), null);
			}
			ReplyModel replyModel = replyList.get(position);
			TextView userText = (TextView) convertView.findViewById(resource.getViewId("mc_forum_reply_user_text"));
			TextView quoteText = (TextView) convertView.findViewById(resource.getViewId("mc_forum_reply_quote_text"));
			TextView deletedText = (TextView) convertView.findViewById(resource.getViewId("mc_forum_reply_deleted_text"));
			LinearLayout contentBox = (LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_reply_content_box"));
			userText.setText(replyModel.getUserNickName() + "  " + DateUtil.getFormatTime(replyModel.getPostsDate()));
			quoteText.setVisibility(replyModel.isQuote() ? View.VISIBLE : View.GONE);
			// The quote text is set even when hidden, so a reused row never shows an earlier
			// reply's quote.
			quoteText.setText(replyModel.getQuoteUserName() + ": " + replyModel.getQuoteContent());
			// 已删除的回复只显示删除提示
			deletedText.setVisibility(replyModel.getStatus() == 0 ? View.VISIBLE : View.GONE);
			contentBox.setVisibility(replyModel.getStatus() == 0 ? View.GONE : View.VISIBLE);
			// Content is rendered even for deleted replies, only inside a hidden box.
			// addContentViews clears the box first, and any images it loads are still recorded for
			// recycling.
			addContentViews(contentBox, replyModel.getReplyContentList());
			return convertView;
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return contentImgUrls;
	}
}
