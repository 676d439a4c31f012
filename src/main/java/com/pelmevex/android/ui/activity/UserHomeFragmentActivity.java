/*
 * Shows a paged favourites list for one user with pull-down refresh and bottom loading, and opens
 * that user's reply list on request. Both listeners start a FavorAsyncTask, which fetches one page
 * from FavoriteServiceImpl in the background. On the main thread it merges that page into
 * infoTopicList, which the adapter reads, and then advances page. A pull-down always reloads page
 * 1 and clears the old rows; a bottom load asks for the stored page and appends.
 */
package com.pelmevex.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.adapter.UserMyFavorAdapter;
import com.pelmevex.android.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页：userId（没有时为登录用户）的收藏，及其回复的入口
 */
public class UserHomeFragmentActivity extends BaseFragmentActivity {

	private long userId;
	/**
	 * Rows per request; the adapter receives the same value.
	 */
	private int pageSize = 20;
	/**
	 * Next page a bottom load will request; it starts at 1 and is set to loadPage + 1 after each
	 * successful load.
	 */
	private int page = 1;
	/**
	 * Shared with the adapter, so it is changed in place and never replaced.
	 */
	private List<InfoTopicModel> infoTopicList;
	private UserMyFavorAdapter userMyFavorAdapter;
	private PullToRefreshListView pullToRefreshListView;

	@Override
	protected void initData() {
		// An absent extra and an explicit 0 both fall back to the logged-in user's id.
		userId = getIntent().getLongExtra("userId", 0);
		if (userId == 0) {
			userId = new UserServiceImpl(this).getLoginUserId();
		}
		infoTopicList = new ArrayList<InfoTopicModel>();
	}

	@Override
	protected void initViews() {
		setContentView(infoResource.getLayoutId("user_home_layout"));
		pullToRefreshListView = (PullToRefreshListView) findViewById(infoResource.getViewId("user_home_listview"));
		userMyFavorAdapter = new UserMyFavorAdapter(this, infoTopicList, LayoutInflater.from(this), pageSize);
		pullToRefreshListView.setAdapter(userMyFavorAdapter);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(infoResource.getViewId("user_home_back_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(infoResource.getViewId("user_home_reply_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserHomeFragmentActivity.this, UserMyReplyActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new FavorAsyncTask(1).execute();
			}
		});
		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				new FavorAsyncTask(page).execute();
			}
		});
		// Called after both listeners are set, so the refresh it starts reaches the listener that
		// loads page 1.
		pullToRefreshListView.onRefresh();
	}

	private class FavorAsyncTask extends AsyncTask<Void, Void, List<TopicModel>> {

		/**
		 * Page this task requests, fixed when the task is created.
		 */
		private int loadPage;

		public FavorAsyncTask(int loadPage) {
			this.loadPage = loadPage;
		}

		@Override
		protected List<TopicModel> doInBackground(Void... params) {
			return new FavoriteServiceImpl(UserHomeFragmentActivity.this).getUserFavoriteList(userId, loadPage, pageSize);
		}

		@Override
		protected void onPostExecute(List<TopicModel> result) {
			pullToRefreshListView.onRefreshComplete();
			// An error shows up as a non-blank code on the first element; the toast shows the text
			// MCForumErrorUtil maps it to, and the rows already shown stay.
			if (!result.isEmpty() && !StringUtil.isEmpty(result.get(0).getErrorCode())) {
				pullToRefreshListView.onBottomRefreshComplete(0);
				Toast.makeText(UserHomeFragmentActivity.this, MCForumErrorUtil.convertErrorCode(UserHomeFragmentActivity.this, result.get(0).getErrorCode()), Toast.LENGTH_SHORT).show();
				return;
			}
			// Page 1 replaces the rows; later pages append to them.
			if (loadPage == 1) {
				infoTopicList.clear();
			}
			for (TopicModel topicModel : result) {
				// Only board id, topic id and title are carried over from each favourite.
				InfoTopicModel infoTopicModel = new InfoTopicModel();
				infoTopicModel.setBoardId(topicModel.getBoardId());
				infoTopicModel.setTopicId(topicModel.getTopicId());
				infoTopicModel.setTitle(topicModel.getTitle());
				infoTopicList.add(infoTopicModel);
			}
			// Example: loading page 2 sets page to 3, so the next bottom load asks for page 3; a
			// pull-down sets it back to 2.
			page = loadPage + 1;
			userMyFavorAdapter.notifyDataSetChanged();
			// Passes 2 when no rows are shown at all, 3 when this page came back empty or its
			// first element has hasNext 0, and 0 otherwise.
			pullToRefreshListView.onBottomRefreshComplete(infoTopicList.isEmpty() ? 2 : result.isEmpty() || result.get(0).getHasNext() == 0 ? 3 : 0);
		}
	}
}
