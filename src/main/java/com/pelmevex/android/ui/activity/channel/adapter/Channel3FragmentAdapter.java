/*
 * Uses the same position-keyed caching as the Channel1 adapter, but for Channel3Fragment pages,
 * and keeps the map private.
 */
package com.pelmevex.android.ui.activity.channel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmevex.android.ui.activity.channel.fragment.Channel3Fragment;

import java.util.HashMap;

public class Channel3FragmentAdapter extends BaseChannelFragmentAdapter {

	public Channel3FragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	private HashMap<Integer, Channel3Fragment> fragmentMap = new HashMap<Integer, Channel3Fragment>();

	@Override
	public Fragment getItem(int position) {
		// Each position gets one fragment, created lazily and given its page number before it is
		// cached.
		if (fragmentMap.get(position) == null) {
			Channel3Fragment channelFragment = Channel3Fragment.newInstance();
			channelFragment.setCurrentPage(position);
			fragmentMap.put(position, channelFragment);
		}
		return fragmentMap.get(position);
	}

}
