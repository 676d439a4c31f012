/*
 * Supplies Channel1Fragment pages to a pager, building each one on first request and caching it by
 * position, so later calls return the same instance with its page number already set.
 */
package com.pelmevex.android.ui.activity.channel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmevex.android.ui.activity.channel.fragment.Channel1Fragment;
import com.pelmevex.android.ui.activity.channel.fragment.adapter.Channel1GridAdapter;

import java.util.HashMap;

public class Channel1FragmentAdapter extends BaseChannelFragmentAdapter {

	public Channel1FragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	public HashMap<Integer, Channel1Fragment> fragmentMap = new HashMap<Integer, Channel1Fragment>();
	public HashMap<Integer, Channel1GridAdapter> channel1GridAdapterMap = new HashMap<Integer, Channel1GridAdapter>();

	@Override
	public Fragment getItem(int position) {
		// A missing entry creates a fragment for this position; nothing here ever removes entries.
		if (fragmentMap.get(position) == null) {
			Channel1Fragment channelFragment = Channel1Fragment.newInstance();
			channelFragment.setCurrentPage(position);
			fragmentMap.put(position, channelFragment);
		}
		return fragmentMap.get(position);
		
	}

}
