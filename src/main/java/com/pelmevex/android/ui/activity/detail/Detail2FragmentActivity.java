/*
 * This is the same pager as Detail1FragmentActivity, inheriting the board lookup and paging
 * callback. Only the page factory differs, creating Detail2Fragment pages for each topic.
 */
package com.pelmevex.android.ui.activity.detail;

import android.support.v4.app.Fragment;

import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.detail.fragment.Detail2Fragment;

/**
 * 详情 2：同样翻页，每页只有正文，没有回复
 */
public class Detail2FragmentActivity extends Detail1FragmentActivity {

	@Override
	protected Fragment newFragment(InfoTopicModel infoTopicModel) {
		Detail2Fragment detail2Fragment = Detail2Fragment.newInstance();
		detail2Fragment.setInfoTopicModel(infoTopicModel);
		return detail2Fragment;
	}
}
