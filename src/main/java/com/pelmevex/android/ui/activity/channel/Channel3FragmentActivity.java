/*
 * Channel 3 variant of Channel1FragmentActivity that changes only how pages are shown.
 */
package com.pelmevex.android.ui.activity.channel;

import com.pelmevex.android.ui.activity.channel.adapter.Channel3FragmentAdapter;

/**
 * 频道 3：每行一个版块，刷新时重建各页
 */
public class Channel3FragmentActivity extends Channel1FragmentActivity {

	@Override
	protected void showPages() {
		// Creates a fresh adapter on every call, so each load rebuilds the pages from the cache
		// instead of refreshing existing fragments.
		Channel3FragmentAdapter channel3FragmentAdapter = new Channel3FragmentAdapter(getSupportFragmentManager());
		channel3FragmentAdapter.setTotlePage(totlePage);
		mPager.setAdapter(channel3FragmentAdapter);
		mPager.setCurrentItem(currentPosition);
	}
}
