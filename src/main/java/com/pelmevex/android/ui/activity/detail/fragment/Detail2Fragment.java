/*
 * Shows one topic's detail as a single static view with no reply list. initData creates the
 * collections, and initViews inflates the layout and fills in title, source and time from
 * infoTopicModel. onActivityCreated then starts the base info-post task with the cache flag set to
 * true. setInfoTopicModel must be called before initViews, because initViews dereferences
 * infoTopicModel.
 */
package com.pelmevex.android.ui.activity.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;
import com.pelmevex.android.util.ABMInfoUtil;
import com.brasanix.lowest.android.ui.module.ad.widget.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class Detail2Fragment extends BaseDetailFragment {

	private LinearLayout detail2FragmentPagerItem;

	/**
	 * Set through setInfoTopicModel before the views are built; initViews and onActivityCreated
	 * read it without a null check.
	 */
	private InfoTopicModel infoTopicModel;

	public void setInfoTopicModel(InfoTopicModel infoTopicModel) {
		this.infoTopicModel = infoTopicModel;
	}

	public static Detail2Fragment newInstance() {
		return new Detail2Fragment();
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();

		// Unlike Detail1Fragment, no reply list or posts service is created, because this view
		// shows no replies.
		asyncTaskList = new ArrayList<>();
		originalImageUrlList = new ArrayList<>();
		imageUrlList = new ArrayList<>();
		bitMapCache = new HashMap<>();
		imageViewCache = new HashMap<>();
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.initViews(inflater, container, savedInstanceState);

		// Same key format as Detail1Fragment, so the same topic gives the same key in both, e.g.
		// "detail42".
		imageCacheKey = "detail" + infoTopicModel.getTopicId();

		detail2FragmentPagerItem = (LinearLayout) inflater.inflate(
				infoResource
						.getLayoutId("detail2_fragment_pager_item"),
				container, false);

		// Both ad views are looked up directly in the pager item, and no image width is set on
		// them here.
		mcAdViewBox = (AdView) detail2FragmentPagerItem
				.findViewById(infoResource.getViewId("mc_ad_box"));
		mcAdViewTopBox = (AdView) detail2FragmentPagerItem
				.findViewById(infoResource.getViewId("mc_ad_box_top"));

		detailLine = detail2FragmentPagerItem
				.findViewById(infoResource
						.getViewId("detail2_line"));

		detailSourceName = (TextView) detail2FragmentPagerItem
				.findViewById(infoResource
						.getViewId("detail2_source_name"));
		detailTitle = (TextView) detail2FragmentPagerItem
				.findViewById(infoResource
						.getViewId("detail2_title"));
		detailContent = (LinearLayout) detail2FragmentPagerItem
				.findViewById(infoResource
						.getViewId("detail2_content"));

		detailLoading = (TextView) detail2FragmentPagerItem
				.findViewById(infoResource
						.getViewId("detail2_loading"));
		detailTime = (TextView) detail2FragmentPagerItem
				.findViewById(infoResource
						.getViewId("detail2_time"));

		detailTime2 = (TextView) detail2FragmentPagerItem
				.findViewById(infoResource
						.getViewId("detail2_time2"));

		// One formatted time feeds both time views, so the source-type switch below only changes
		// which one is visible.
		String time = ABMInfoUtil.convertTime(infoTopicModel.getCreateTime());
		detailTime.setText(time);
		detailTime2.setText(time);

		detailTitle.setText(infoTopicModel.getTitle());
		detailSourceName.setText(infoTopicModel.getSourceName());

		// source type 2 shows only the secondary time line, without title
		if (infoTopicModel.getSourceType() == 2) {
			detailLine.setVisibility(View.GONE);
			detailTitle.setVisibility(View.GONE);
			detailTime.setVisibility(View.GONE);
			detailTime2.setVisibility(View.VISIBLE);
		}

		return detail2FragmentPagerItem;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		long boardId = infoTopicModel.getBoardId();
		long topicId = infoTopicModel.getTopicId();

		// Called before the info-post task starts, the same order as in Detail1Fragment.
		onDetailFragmentSelectedListener.onCallPrevActivity();
		// The cache flag is fixed to true here, whereas Detail1Fragment passes it in through
		// onRefresh.
		ABMGlobalHelper.GetInfoPostAsyncTask getInfoPostAsyncTask = getBaseInfoPostAsyncTask(
				boardId, topicId, true);
		asyncTaskList.add(getInfoPostAsyncTask);
		getInfoPostAsyncTask.execute();
	}

	@Override
	protected void initWidgetActions() {
		// The ad ids are the reverse of Detail1Fragment's: 3012 for the main box and 3011 for the
		// top box.
		mcAdViewBox.showAd(3012);
		mcAdViewTopBox.showAd(3011);
	}
}
