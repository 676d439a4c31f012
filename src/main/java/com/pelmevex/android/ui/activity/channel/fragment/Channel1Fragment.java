/*
 * Renders one pager page as a two-column grid of boards taken from a shared cache map keyed by
 * page number, and sizes the grid items so that four rows fill the screen. Position 0 and position
 * size+1 of that map are edge pages and get no view. onRefresh lets the caller push freshly cached
 * data into an existing adapter.
 */
package com.pelmevex.android.ui.activity.channel.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pelmevex.android.ui.activity.channel.fragment.adapter.Channel1GridAdapter;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;
import com.pelmevex.android.util.ABMInfoUtil;
import com.brasanix.forum.android.model.BoardModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PagerFragment
 * 
 */
public class Channel1Fragment extends BaseChannelFragment{
	private GridView gridView;
	private List<BoardModel> boardList;
	private Channel1GridAdapter channelGridAdapter;
	/**
	 * Maps pages 1..size to board lists; it is read again from ABMGlobalHelper each time a view is
	 * built or refreshed.
	 */
	private Map<Integer, List<BoardModel>> allBoardCacheMap;

	public static Channel1Fragment newInstance() {
		return new Channel1Fragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boardList = new ArrayList<BoardModel>();
		channelGridAdapter = new Channel1GridAdapter();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle save) {
		allBoardCacheMap = ABMGlobalHelper.getInstance(getActivity()).getAllBoardCacheMap();
		LinearLayout linearLayout = null;
		// For example, with three cached pages, positions 0 and 4 return a null view, and
		// positions 1 to 3 inflate a grid.
		if (currentPage != 0 && currentPage != (allBoardCacheMap.size() + 1)) {
			linearLayout = (LinearLayout) inflater.inflate(infoResource.getLayoutId("channel1_fragment_pager_item"), container, false);
			
			gridView = (GridView) linearLayout.findViewById(infoResource.getViewId("chanel1_item_gridview"));
			gridView.setNumColumns(2); /*纵向grideview只有两列*/
			
			boardList = allBoardCacheMap.get(currentPage);
			channelGridAdapter.setBoardModelList(boardList);
			channelGridAdapter.setContext(getActivity());
			channelGridAdapter.setGridItemHeight(getGridItemHeight());
			gridView.setAdapter(channelGridAdapter);
		}
		return linearLayout;
	}
	
	
	
	/**
	 * Uses the page argument, not this fragment's own currentPage, and updates the adapter passed
	 * in rather than channelGridAdapter.
	 */
	public void onRefresh(int currentPage,
			Channel1GridAdapter channelGridAdapterTemp) {
		allBoardCacheMap = ABMGlobalHelper.getInstance(getActivity()).getAllBoardCacheMap();
		
		boardList = allBoardCacheMap.get(currentPage);
		channelGridAdapterTemp.setBoardModelList(boardList);
		channelGridAdapterTemp.notifyDataSetChanged();

	}
	
	@Override
	protected void initWidgetActions() {
	}
	
	/**
	 * 获取grideview的Item指定高度值
	 * 
	 * @return
	 */
	private int getGridItemHeight() {
		int displayHeight = ABMInfoUtil.getDisplayHeight(getActivity());
		String itemPadding = (String) getText(infoResource.getDimenId("channel1_fragment_pager_item_padding"));
		String gridSpacing = (String) getText(infoResource.getDimenId("channel1_fragment_pager_item_grid_spacing"));
		
		// Dimension text such as "8dip" is stripped to "8" and then converted to pixels; a value
		// written with another unit would fail to parse in Float.valueOf.
		int padding = ABMInfoUtil.getRawSize(getActivity(), TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(itemPadding.replace("dip", "")));
		int spacing = ABMInfoUtil.getRawSize(getActivity(), TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(gridSpacing.replace("dip", "")));
		
		// A fixed 30dip is reserved for the status bar.
		int statusBarHeight = ABMInfoUtil.getRawSize(getActivity(), TypedValue.COMPLEX_UNIT_DIP,30.0F);
		
		// Two paddings and the three gaps between four rows are removed. For example, a 1920 px
		// screen with 20 px padding, 10 px spacing and a 90 px bar gives (1920-40-30-90)/4 = 440.
		return (displayHeight - padding * 2 - spacing *3 - statusBarHeight) / 4;
	}
}
