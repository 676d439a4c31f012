/*
 * Builds one page of channel 3 as a ListView of that page's cached boards, reusing the grid
 * adapter so each row opens its board as a grid cell does.
 */
package com.pelmevex.android.ui.activity.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brasanix.forum.android.model.BoardModel;
import com.pelmevex.android.ui.activity.channel.fragment.adapter.Channel1GridAdapter;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;
import com.pelmevex.android.util.ABMInfoUtil;

import java.util.List;
import java.util.Map;

/**
 * 频道 3 的一页：一行一个版块
 */
public class Channel3Fragment extends BaseChannelFragment {

	public static Channel3Fragment newInstance() {
		return new Channel3Fragment();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Map<Integer, List<BoardModel>> allBoardCacheMap = ABMGlobalHelper.getInstance(getActivity()).getAllBoardCacheMap();
		// Edge pages get no view. Example: with 3 cached pages, pages 0 and 4 return null and
		// pages 1 to 3 build a list.
		if (currentPage == 0 || currentPage == allBoardCacheMap.size() + 1) {
			return null;
		}
		ListView listView = new ListView(getActivity());
		Channel1GridAdapter channelGridAdapter = new Channel1GridAdapter();
		// Reads the page from the shared cache filled by Channel1FragmentActivity's board task; a
		// page missing from it gives a null list, which the adapter counts as 0 rows.
		channelGridAdapter.setBoardModelList(allBoardCacheMap.get(currentPage));
		channelGridAdapter.setContext(getActivity());
		// Each row is a tenth of getDisplayHeight, so a value of 1280 gives rows 128 high.
		channelGridAdapter.setGridItemHeight(ABMInfoUtil.getDisplayHeight(getActivity()) / 10);
		listView.setAdapter(channelGridAdapter);
		return listView;
	}

	@Override
	protected void initWidgetActions() {
	}
}
