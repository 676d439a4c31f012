/*
 * Lists topics for boardId, 20 per page, where 0 means all boards. Only when boardId is 0 does it
 * also load the board list into a row of buttons, each opening TopicListFragmentActivity for its
 * board. TopicListTask appends each page to topicList, the same list the adapter reads, and the
 * footer more button follows the hasNext flag of the last item. Subclasses override initData to
 * set boardId and boardName, and createTopicListAdapter to change the row rendering. The protected
 * fields exist for that purpose.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.BaseActivity;
import com.brasanix.base.android.ui.activity.adapter.HomeTopicListAdapter;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.impl.BoardServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页：所有版块的最新话题，以及版块列表
 */
public class HomeTopicFragmentActivity extends BaseActivity {

	/**
	 * 0 为所有版块
	 */
	protected long boardId = 0;
	protected String boardName;
	protected List<TopicModel> topicList = new ArrayList<TopicModel>();
	private int page = 1;
	private Button backBtn;
	private Button moreBtn;
	private LinearLayout boardBox;
	private ListView topicListView;
	private BaseAdapter topicListAdapter;

	@Override
	protected void initData() {
		// The home screen's title is a string resource. Subclasses replace it with the board name
		// from the intent.
		boardName = getString(resource.getStringId("mc_forum_home_title"));
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_home_topic_activity"));
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		((TextView) findViewById(resource.getViewId("mc_forum_title_text"))).setText(boardName);
		boardBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_board_box"));
		topicListView = (ListView) findViewById(resource.getViewId("mc_forum_topic_list"));
		moreBtn = new Button(this);
		moreBtn.setText(resource.getStringId("mc_forum_more"));
		moreBtn.setVisibility(View.GONE);
		topicListView.addFooterView(moreBtn);
		// The adapter is built through an overridable hook. It runs after initData, so boardName
		// is already set when it is passed to the adapter.
		topicListAdapter = createTopicListAdapter();
		topicListView.setAdapter(topicListAdapter);
	}

	protected BaseAdapter createTopicListAdapter() {
		// The adapter gets this same topicList instance, so appending to the list and calling
		// notifyDataSetChanged is enough to show new rows.
		return new HomeTopicListAdapter(this, topicList, boardName, new Handler(), getLayoutInflater(), 20, AsyncTaskLoaderImage.getInstance(this, "home"));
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
				new TopicListTask().execute();
			}
		});
		// initData has already run, so a subclass that set a non-zero boardId skips the board
		// list.
		if (boardId == 0) {
			new BoardListTask().execute();
		}
		new TopicListTask().execute();
	}

	class BoardListTask extends AsyncTask<Void, Void, List<BoardModel>> {

		@Override
		protected List<BoardModel> doInBackground(Void... params) {
			return new BoardServiceImpl(HomeTopicFragmentActivity.this).getBoardList();
		}

		@Override
		protected void onPostExecute(List<BoardModel> boardList) {
			// A null result leaves the board row empty, with no warning shown.
			if (boardList == null) {
				return;
			}
			for (final BoardModel boardModel : boardList) {
				Button boardBtn = new Button(HomeTopicFragmentActivity.this);
				boardBtn.setText(boardModel.getBoardName());
				boardBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeTopicFragmentActivity.this, TopicListFragmentActivity.class);
						intent.putExtra("boardId", boardModel.getBoardId());
						intent.putExtra("boardName", boardModel.getBoardName());
						startActivity(intent);
					}
				});
				// Buttons are appended in the order the list returns them, and the row is not
				// cleared first.
				boardBox.addView(boardBtn);
			}
		}
	}

	class TopicListTask extends AsyncTask<Void, Void, List<TopicModel>> {

		@Override
		protected List<TopicModel> doInBackground(Void... params) {
			return new PostsServiceImpl(HomeTopicFragmentActivity.this).getTopicList(boardId, page, 20);
		}

		@Override
		protected void onPostExecute(List<TopicModel> newTopicList) {
			// The error code is read only from the first item and only when the list is not empty.
			// An empty page adds nothing, still advances page, and hides the more button.
			if (!newTopicList.isEmpty() && newTopicList.get(0).getErrorCode() != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(HomeTopicFragmentActivity.this, newTopicList.get(0).getErrorCode()));
				return;
			}
			topicList.addAll(newTopicList);
			page++;
			// 第一页开头的公告没有 hasNext，以最后一项为准
			boolean hasNext = !newTopicList.isEmpty() && newTopicList.get(newTopicList.size() - 1).getHasNext() == 1;
			moreBtn.setVisibility(hasNext ? View.VISIBLE : View.GONE);
			topicListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		// Null here: topic list images are loaded by the adapter, not through contentImgUrls.
		return null;
	}
}
