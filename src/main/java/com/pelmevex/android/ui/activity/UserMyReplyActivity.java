/*
 * Shows the replies of one user as a pull-to-refresh list, fetched 20 at a time. initData builds
 * the shared list, the service and the task registry, and reads userId from the intent. initViews
 * binds that same list into UserMyReplyAdapter, so it depends on initData having run first.
 * initWidgetActions wires the top and bottom refresh listeners and then triggers the first load.
 * The top task reloads page 1 and replaces the list; the bottom task appends the page held in page
 * and advances it; both set the list view's more-pages state from the first item's hasNext.
 */
package com.pelmevex.android.ui.activity;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.adapter.UserMyReplyAdapter;
import com.pelmevex.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserMyReplyActivity extends BaseActivity implements MCConstant {
	private ImageView 										userMyReplyReturnBtn;
	private PullToRefreshListView 							pullToRefreshListView;
	private UserMyReplyAdapter 								userMyReplyAdapter;
	/**
	 * Every task the refresh listeners start is appended here and never removed, so onDestroy can
	 * reach any that is still running.
	 */
	private List<AsyncTask> 								asyncTaskList;
	private List<InfoTopicModel> 							infoTopicList; 
	private PostsService 									postsService;
	/**
	 * Next page the bottom refresh will request; the top task resets it to 1, then sets it to 2
	 * once page 1 has loaded.
	 */
	private int 											page				= 1;
	/**
	 * Copied from the first item of the latest successful page; 1 means another page exists.
	 */
	private int 											isHasNext			= 0;
	private int 											pageSize			= 20;
	private long											userId;
	private LayoutInflater 									inflater;
	
	@Override
	protected void initData() {
		inflater = LayoutInflater.from(this);
		asyncTaskList = new ArrayList<AsyncTask>();
		postsService = new PostsServiceImpl(getApplicationContext());
		infoTopicList = new ArrayList<InfoTopicModel>();
		// Falls back to 0 when the intent carries no userId extra.
		userId = getIntent().getLongExtra("userId", 0);
	}
	
	@Override
	protected void initViews() {
		setContentView(infoResource.getLayoutId("user_my_reply"));
		pullToRefreshListView = (PullToRefreshListView) findViewById(infoResource.getViewId("user_my_reply_listview"));
		ImageView mTopImageView = (ImageView) findViewById(infoResource.getViewId("user_my_reply_backtotop"));
		pullToRefreshListView.setBackToTopView(mTopImageView);
		// The adapter gets the very list this activity later clears and appends to, so
		// notifyDataSetChanged alone is enough to show new rows.
		userMyReplyAdapter = new UserMyReplyAdapter(this, infoTopicList, inflater, pageSize);
		pullToRefreshListView.setAdapter(userMyReplyAdapter);
		userMyReplyReturnBtn = (ImageButton) findViewById(infoResource.getViewId("user_my_reply_return_btn"));
	}

	@Override
	protected void initWidgetActions() {
		userMyReplyReturnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ReplyListTopAsyncTask replyListTopAsyncTask = new ReplyListTopAsyncTask();
				asyncTaskList.add(replyListTopAsyncTask);
				replyListTopAsyncTask.execute();
			}
		});
		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				ReplyListBottomAsyncTask replyListBottomAsyncTask = new ReplyListBottomAsyncTask();
				asyncTaskList.add(replyListBottomAsyncTask);
				replyListBottomAsyncTask.execute();
			}
		});
		// Calling onRefresh after both listeners are set runs the first top load, so the list
		// fills without a pull gesture.
		pullToRefreshListView.onRefresh();
	}
	
	/**
	 * Builds fresh InfoTopicModel objects holding only board id, topic id and title, so their
	 * other fields keep their defaults. An empty input yields an empty list.
	 */
	public List<InfoTopicModel> convertInfoTopicList(List<TopicModel> topicList) {
		
		List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();
		for (int i = 0; i < topicList.size(); i++) {
			InfoTopicModel infoTopicModel = new InfoTopicModel();
			TopicModel topicModel = topicList.get(i);
			infoTopicModel.setBoardId(topicModel.getBoardId());
			infoTopicModel.setTopicId(topicModel.getTopicId());
			infoTopicModel.setTitle(topicModel.getTitle());
			infoTopicList.add(infoTopicModel);
		}
		return infoTopicList;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls cancel(true) on each registered task, finished ones included; for a task that has
		// already completed, cancel returns false and does nothing.
		if (asyncTaskList != null && !asyncTaskList.isEmpty()) {
			for (AsyncTask task:asyncTaskList) {
				task.cancel(true);
			}
		}
	}
	
	private class ReplyListTopAsyncTask extends AsyncTask<Void, Void, List<TopicModel>> {
		@Override
		protected void onPreExecute() {
			// Reset on the UI thread before the fetch, so page is 1 even if the request then
			// fails.
			page = 1;
		}

		@Override
		protected List<TopicModel> doInBackground(Void... params) {
			// Requests page 1 whatever the page field holds.
			return postsService.getUserReplyList(userId, 1, pageSize);
		}

		@Override
		protected void onPostExecute(List<TopicModel> newTopicList) {
			// The pull header is closed first on every outcome, including errors and empty
			// results.
			pullToRefreshListView.onRefreshComplete();
			if (newTopicList != null) {
				if (newTopicList.isEmpty()) {
					pullToRefreshListView.onBottomRefreshComplete(3);
				} else {
					// The service reports failure through an error code on the first element. The
					// toast shows the converted message, and the current rows stay as they were.
					if (!StringUtil.isEmpty(newTopicList.get(0).getErrorCode())) {
						Toast.makeText(getApplicationContext(), MCForumErrorUtil.convertErrorCode(
								getApplicationContext(), newTopicList.get(0).getErrorCode()), Toast.LENGTH_SHORT).show();
						return;
					}
					
					isHasNext = newTopicList.get(0).getHasNext();
					infoTopicList.clear();
					infoTopicList.addAll(convertInfoTopicList(newTopicList));
					userMyReplyAdapter.setInfoTopicList(infoTopicList);
					userMyReplyAdapter.notifyDataSetChanged();
					// Page 1 is now shown, so the next bottom refresh asks for page 2.
					page = 2;
					// Passes 0 to the list view when the server reports another page and 3
					// otherwise; a null or empty result also gets 3.
					if (isHasNext == 1) {
						pullToRefreshListView.onBottomRefreshComplete(0);
					} else {
						pullToRefreshListView.onBottomRefreshComplete(3);
					}
				}
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	private class ReplyListBottomAsyncTask extends AsyncTask<Void, Void, List<TopicModel>> {
		@Override
		protected List<TopicModel> doInBackground(Void... params) {
			// Uses the intent's userId, the same user as the top task.
			return postsService.getUserReplyList(userId, page, pageSize);
		}

		@Override
		protected void onPostExecute(List<TopicModel> newTopicList) {
			if (newTopicList != null) {
				if (newTopicList.isEmpty()) {
					pullToRefreshListView.onBottomRefreshComplete(3);
				} else {
					if (!StringUtil.isEmpty(newTopicList.get(0).getErrorCode())) {
						Toast.makeText(getApplicationContext(), MCForumErrorUtil.convertErrorCode(
								getApplicationContext(), newTopicList.get(0).getErrorCode()), Toast.LENGTH_SHORT).show();
						// On an error the footer gets 0 and page is not advanced, so the next
						// bottom refresh asks for the same page again.
						pullToRefreshListView.onBottomRefreshComplete(0);
						return;
					}
					
					isHasNext = newTopicList.get(0).getHasNext();
					infoTopicList.addAll(convertInfoTopicList(newTopicList));
					userMyReplyAdapter.setInfoTopicList(infoTopicList);
					userMyReplyAdapter.notifyDataSetChanged();
					// Example: after a top load page is 2. This task fetches page 2, appends up to
					// 20 rows and leaves page at 3.
					page++;
					if (isHasNext == 1) {
						pullToRefreshListView.onBottomRefreshComplete(0);
					} else {
						pullToRefreshListView.onBottomRefreshComplete(3);
					}
				}
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
}
