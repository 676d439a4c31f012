/*
 * Loads the board list, splits it into pages of eight in the shared cache held by ABMGlobalHelper,
 * and shows those pages in a ViewPager. BoardListAsyncTask runs once when the widgets are wired
 * and again on each refresh click; when it finishes, it rebuilds the cache, sets totlePage and
 * calls showPages. Fields such as boardService, mPager, totlePage, currentPosition and
 * boardModelList come from BaseChannelFragmentActivity and are filled here.
 * Channel3FragmentActivity reuses all of this and replaces only showPages.
 */
package com.pelmevex.android.ui.activity.channel;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.service.impl.BoardServiceImpl;
import com.pelmevex.android.service.impl.InfoServiceImpl;
import com.pelmevex.android.ui.activity.channel.adapter.Channel1FragmentAdapter;
import com.pelmevex.android.ui.activity.channel.fragment.Channel1Fragment;
import com.pelmevex.android.ui.activity.channel.fragment.adapter.Channel1GridAdapter;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道 1：版块按每页 8 个（2 列 4 行）分页显示
 */
public class Channel1FragmentActivity extends BaseChannelFragmentActivity {

	/**
	 * Boards per page; the page index for board i is i / PAGE_SIZE + 1.
	 */
	private static final int PAGE_SIZE = 8;

	private Channel1FragmentAdapter channel1FragmentAdapter;

	@Override
	protected void initData() {
		super.initData();
		// boardService must be set here because BoardListAsyncTask calls it in the background.
		boardService = new BoardServiceImpl(this);
	}

	@Override
	protected void initViews() {
		setContentView(infoResource.getLayoutId("channel_layout"));
		mPager = (ViewPager) findViewById(infoResource.getViewId("channel_pager"));
		channelAdChannelBtn = (ImageButton) findViewById(infoResource.getViewId("channel_ad_channel_btn"));
		channelPlazaBtn = (ImageButton) findViewById(infoResource.getViewId("channel_plaza_btn"));
		channelShareBtn = (ImageButton) findViewById(infoResource.getViewId("channel_share_btn"));
		channelMyBtn = (ImageButton) findViewById(infoResource.getViewId("channel_my_btn"));
		channelRefreshBtn = (ImageButton) findViewById(infoResource.getViewId("channel_refresh_btn"));
		channelPageBtn1 = (Button) findViewById(infoResource.getViewId("channel_page_btn1"));
		channelPageBtn2 = (Button) findViewById(infoResource.getViewId("channel_page_btn2"));
		channelAppName = (TextView) findViewById(infoResource.getViewId("channel_app_name"));
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		channelRefreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new BoardListAsyncTask().execute();
			}
		});
		// The first load runs here, after the refresh button is wired and after initViews has
		// found mPager, which showPages needs.
		new BoardListAsyncTask().execute();
	}

	/**
	 * The first call creates the adapter, sets it on the pager and jumps to currentPosition. Later
	 * calls keep the adapter: for each cached fragment whose view exists, they take the grid
	 * adapter from that view, record it in channel1GridAdapterMap and ask the fragment to refresh
	 * with it, then update the page count and notify the pager.
	 */
	protected void showPages() {
		if (channel1FragmentAdapter == null) {
			channel1FragmentAdapter = new Channel1FragmentAdapter(getSupportFragmentManager());
			channel1FragmentAdapter.setTotlePage(totlePage);
			mPager.setAdapter(channel1FragmentAdapter);
			mPager.setCurrentItem(currentPosition);
			return;
		}
		for (Map.Entry<Integer, Channel1Fragment> entry : channel1FragmentAdapter.fragmentMap.entrySet()) {
			View view = entry.getValue().getView();
			// Fragments whose view has not been created are skipped.
			if (view != null) {
				GridView gridView = (GridView) view.findViewById(infoResource.getViewId("chanel1_item_gridview"));
				channel1FragmentAdapter.channel1GridAdapterMap.put(entry.getKey(), (Channel1GridAdapter) gridView.getAdapter());
				entry.getValue().onRefresh(entry.getKey(), channel1FragmentAdapter.channel1GridAdapterMap.get(entry.getKey()));
			}
		}
		channel1FragmentAdapter.setTotlePage(totlePage);
		channel1FragmentAdapter.notifyDataSetChanged();
	}

	/**
	 * 按页缓存全部版块；列表 0 还要加载各版块第一页话题
	 */
	private class BoardListAsyncTask extends AsyncTask<Void, Void, List<BoardModel>> {

		@Override
		protected List<BoardModel> doInBackground(Void... params) {
			return boardService.getBoardList();
		}

		@Override
		protected void onPostExecute(List<BoardModel> result) {
			// A null result means loading failed; the toast appears and the existing cache and
			// pages are kept.
			if (result == null) {
				Toast.makeText(Channel1FragmentActivity.this, infoResource.getStringId("channel_load_fail"), Toast.LENGTH_SHORT).show();
				return;
			}
			boardModelList = result;
			ABMGlobalHelper globalHelper = ABMGlobalHelper.getInstance(Channel1FragmentActivity.this);
			// Decided once per load from the configured list id.
			boolean loadTopics = "0".equals(new InfoServiceImpl(Channel1FragmentActivity.this).getInfoListId());
			Map<Integer, List<BoardModel>> allBoardCacheMap = globalHelper.getAllBoardCacheMap();
			// Cleared before refilling, so boards that are no longer in the server list do not
			// linger in old pages.
			allBoardCacheMap.clear();
			for (int i = 0; i < result.size(); i++) {
				// Example: with 17 boards, indices 0 to 7 go to page 1, 8 to 15 to page 2 and 16
				// to page 3, so totlePage becomes 3.
				int page = i / PAGE_SIZE + 1;
				if (allBoardCacheMap.get(page) == null) {
					allBoardCacheMap.put(page, new ArrayList<BoardModel>());
				}
				allBoardCacheMap.get(page).add(result.get(i));
				if (loadTopics) {
					// One request per board for page 1 of its topics, started as each board is
					// cached.
					globalHelper.asyncGetInfoTopic(result.get(i).getBoardId(), 1, null).execute();
				}
			}
			totlePage = allBoardCacheMap.size();
			showPages();
		}
	}
}
