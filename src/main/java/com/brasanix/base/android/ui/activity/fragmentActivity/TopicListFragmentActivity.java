/*
 * Reuses HomeTopicFragmentActivity's flow for a single board. initData takes boardId and boardName
 * from the intent, so a non-zero id skips the board list, and createTopicListAdapter supplies a
 * TopicListAdapter with its own image loader instance.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.brasanix.base.android.ui.activity.adapter.TopicListAdapter;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;

/**
 * 版块话题列表：先列出公告，再列出话题
 */
public class TopicListFragmentActivity extends HomeTopicFragmentActivity {

	@Override
	protected void initData() {
		// A missing extra gives 0, which the parent treats as all boards, so the board list is
		// loaded as well.
		boardId = getIntent().getLongExtra("boardId", 0);
		boardName = getIntent().getStringExtra("boardName");
	}

	@Override
	protected BaseAdapter createTopicListAdapter() {
		return new TopicListAdapter(this, topicList, boardName, new Handler(), getLayoutInflater(), 20, AsyncTaskLoaderImage.getInstance(this, "topicList"), null, null);
	}
}
