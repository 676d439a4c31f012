/*
 * Lists a board's topics in pages of ABMGlobalHelper.TOPIC_PAGE_SIZE. initData puts a fresh list
 * into the helper's allInfoTopicMap, and the helper's topic task appends into that same entry, so
 * loaded pages land in the list the adapter shows. A pull refresh reloads page 1, the footer loads
 * the next page, and onInfoTopicLoaded advances the page and sets the footer state. The registered
 * ActivityCallback lets a detail pager reaching the last loaded topic trigger the next page.
 */
package com.pelmevex.android.ui.activity.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.StringUtil;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.BaseFragmentActivity;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;
import com.pelmevex.android.ui.activity.list.adpater.List4Adapter;
import com.pelmevex.android.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 3：话题按 ABMGlobalHelper 的页（6 个）加载
 */
public class List3FragmentActivity extends BaseFragmentActivity implements ABMGlobalHelper.InfoTopicListener {

	private BoardModel boardModel;
	private List<InfoTopicModel> infoTopicList;
	private List4Adapter list4Adapter;
	private PullToRefreshListView pullToRefreshListView;
	private ABMGlobalHelper globalHelper;
	/**
	 * This is the next page to request. A pull refresh sets it to 1, and it advances only after a
	 * successful load.
	 */
	private int page = 1;

	@Override
	protected void initData() {
		boardModel = (BoardModel) getIntent().getSerializableExtra("boardModel");
		globalHelper = ABMGlobalHelper.getInstance(this);
		infoTopicList = new ArrayList<InfoTopicModel>();
		// Replaces any list already cached for this board, so the screen always starts empty.
		globalHelper.getAllInfoTopicMap().put(boardModel.getBoardId(), infoTopicList);
	}

	@Override
	protected void initViews() {
		setContentView(infoResource.getLayoutId("list4_layout"));
		pullToRefreshListView = (PullToRefreshListView) findViewById(infoResource.getViewId("list4_listview"));
		pullToRefreshListView.setBackToTopView(findViewById(infoResource.getViewId("list4_backtotop")));
		((TextView) findViewById(infoResource.getViewId("list4_channel_name"))).setText(boardModel.getBoardName());
		findViewById(infoResource.getViewId("list4_search_btn")).setVisibility(View.GONE);
		list4Adapter = new List4Adapter(this, infoTopicList, LayoutInflater.from(this), ABMGlobalHelper.TOPIC_PAGE_SIZE);
		pullToRefreshListView.setAdapter(list4Adapter);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(infoResource.getViewId("list4_return_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		globalHelper.setActivityCallback(new ABMGlobalHelper.ActivityCallback() {
			@Override
			public void getMoreInfo(int position) {
				// Only the last loaded topic triggers a load; for example, with 12 topics loaded,
				// position 11 does.
				if (infoTopicList.size() == position + 1) {
					pullToRefreshListView.onBottomRefreshExt();
				}
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				// Always asks for page 1, which makes the helper clear the shared list before
				// adding.
				globalHelper.asyncGetInfoTopic(boardModel.getBoardId(), 1, List3FragmentActivity.this).execute();
			}
		});
		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				globalHelper.asyncGetInfoTopic(boardModel.getBoardId(), page, List3FragmentActivity.this).execute();
			}
		});
		// Starts the first load as soon as the listeners are in place.
		pullToRefreshListView.onRefresh();
	}

	@Override
	public void onInfoTopicLoaded(List<InfoTopicModel> result) {
		pullToRefreshListView.onRefreshComplete();
		// An error arrives as the first item. The footer goes back to state 0 so a tap can retry,
		// and page stays unchanged.
		if (!result.isEmpty() && !StringUtil.isEmpty(result.get(0).getErrorCode())) {
			pullToRefreshListView.onBottomRefreshComplete(0);
			Toast.makeText(this, MCForumErrorUtil.convertErrorCode(this, result.get(0).getErrorCode()), Toast.LENGTH_SHORT).show();
			return;
		}
		page++;
		list4Adapter.notifyDataSetChanged();
		// The footer goes to state 3 when the page was empty or the list has reached the reported
		// total. For example, a total of 14 with 14 loaded gives 3, and 12 loaded gives 0.
		pullToRefreshListView.onBottomRefreshComplete(result.isEmpty() || infoTopicList.size() >= result.get(0).getTotalNum() ? 3 : 0);
	}
}
