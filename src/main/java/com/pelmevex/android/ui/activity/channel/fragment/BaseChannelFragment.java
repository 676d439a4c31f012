/*
 * Base fragment for one channel page. It runs the same three hooks as the base activities, but
 * from onCreateView, so they repeat each time the view is rebuilt.
 */
package com.pelmevex.android.ui.activity.channel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.forum.android.util.MCResource;

/**
 * 频道的一页，currentPage 从 1 起，0 和 总页数+1 是边缘页
 */
public abstract class BaseChannelFragment extends Fragment {

	/**
	 * Must be set with setCurrentPage before the view is created, since initViews reads it to pick
	 * the page.
	 */
	protected int currentPage;

	protected MCResource infoResource;

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resolved from the current activity before the hooks run, so they can use it.
		infoResource = MCResource.getInstance(getActivity());
		initData();
		// The view from initViews is returned as is; null is allowed and leaves the page empty.
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	protected abstract void initData();

	protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initWidgetActions();
}
