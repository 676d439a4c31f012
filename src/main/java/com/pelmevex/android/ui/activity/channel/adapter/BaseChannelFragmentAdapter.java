/*
 * Pager adapter base that stores the page count for its subclasses.
 */
package com.pelmevex.android.ui.activity.channel.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 频道的页：前后各多一个边缘页，翻到边缘页时界面跳回相邻页
 */
public abstract class BaseChannelFragmentAdapter extends FragmentPagerAdapter {

	private int totlePage;

	public BaseChannelFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setTotlePage(int totlePage) {
		this.totlePage = totlePage;
	}

	@Override
	public int getCount() {
		// Adds the two edge pages: with 3 pages of boards the pager has 5 positions, 0 to 4, where
		// 0 and 4 are the edges.
		return totlePage + 2;
	}
}
