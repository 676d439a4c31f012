/*
 * Shows topics one per page in a swipeable pager, with each page built by newFragment. initData
 * looks up the opened topic in the board's topic list cached in ABMGlobalHelper. When the topic is
 * found, the pager pages through that whole cached list; otherwise it holds only the opened topic.
 * Each page change calls onCallPrevActivity, which forwards the new index to the helper's
 * ActivityCallback, and onRestart reloads the visible page.
 */
package com.pelmevex.android.ui.activity.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.BaseFragmentActivity;
import com.pelmevex.android.ui.activity.detail.fragment.BaseDetailFragment;
import com.pelmevex.android.ui.activity.detail.fragment.Detail1Fragment;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情：翻看版块已加载的话题（从收藏、回复打开时只有该话题）
 */
public class Detail1FragmentActivity extends BaseFragmentActivity implements BaseDetailFragment.OnDetailFragmentSelectedListener {

	private ViewPager detailPager;
	private FragmentStatePagerAdapter detailAdapter;
	private List<InfoTopicModel> infoTopicList;
	private boolean boardTopics;
	/**
	 * Stays -1 until initData finds the topic in the board list, and then becomes the pager's
	 * start index.
	 */
	private int position = -1;

	@Override
	protected void initData() {
		InfoTopicModel infoTopicModel = (InfoTopicModel) getIntent().getSerializableExtra("infoTopicModel");
		infoTopicList = ABMGlobalHelper.getInstance(this).getAllInfoTopicMap().get(infoTopicModel.getBoardId());
		// Any non-null "source" extra skips the search and leaves position at -1, so the activity
		// falls back to a one-topic list.
		for (int i = 0; infoTopicList != null && getIntent().getStringExtra("source") == null && i < infoTopicList.size(); i++) {
			// There is no break, so if the same id appears twice the last matching index wins.
			if (infoTopicList.get(i).getTopicId() == infoTopicModel.getTopicId()) {
				position = i;
			}
		}
		// Only a board list that contains the topic enables paging callbacks; for example, a topic
		// at index 4 gives position 4 and boardTopics true.
		boardTopics = position >= 0;
		if (!boardTopics) {
			infoTopicList = new ArrayList<InfoTopicModel>();
			infoTopicList.add(infoTopicModel);
			position = 0;
		}
	}

	@Override
	protected void initViews() {
		setContentView(infoResource.getLayoutId("detail_layout"));
		detailPager = (ViewPager) findViewById(infoResource.getViewId("detail_pager"));
		detailAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return newFragment(infoTopicList.get(position));
			}

			@Override
			public int getCount() {
				// The count reads the list's current size each time the pager asks, so the list
				// must stay the one the pages were built from.
				return infoTopicList.size();
			}
		};
		detailPager.setAdapter(detailAdapter);
		// This must follow setAdapter, because the pager can only move to an index once it has
		// pages.
		detailPager.setCurrentItem(position);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(infoResource.getViewId("detail_back_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		detailPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onCallPrevActivity();
			}
		});
	}

	protected Fragment newFragment(InfoTopicModel infoTopicModel) {
		Detail1Fragment detail1Fragment = Detail1Fragment.newInstance();
		detail1Fragment.setInfoTopicModel(infoTopicModel);
		return detail1Fragment;
	}

	@Override
	public void onCallPrevActivity() {
		ABMGlobalHelper.ActivityCallback activityCallback = ABMGlobalHelper.getInstance(this).getActivityCallback();
		if (boardTopics && activityCallback != null) {
			// Passes the pager's current index. Nothing is sent for the single-topic case, because
			// that list is not the board's list.
			activityCallback.getMoreInfo(detailPager.getCurrentItem());
		}
	}

	/** 回到本界面（如写完回复）时重新加载当前页的回复 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// instantiateItem returns the fragment already held for that position rather than creating
		// a second one, so the visible page is the one refreshed.
		Object fragment = detailAdapter.instantiateItem(detailPager, detailPager.getCurrentItem());
		if (fragment instanceof Detail1Fragment) {
			((Detail1Fragment) fragment).onRefresh(true);
		}
	}
}
