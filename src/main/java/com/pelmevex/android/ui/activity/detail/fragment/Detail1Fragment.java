/*
 * Shows one topic's detail as a header above a list of replies, and loads the replies a page at a
 * time. initData creates the collections and the posts service, and initViews fills the header
 * from infoTopicModel and binds the adapter to replyModelList. onActivityCreated then calls
 * onRefresh(true), which sets page back to 1 and starts the base info-post task. Each bottom
 * refresh runs PostsByDescAsyncTask, which merges one page of replies into the shared list.
 * setInfoTopicModel must be called before initViews, since initViews and the tasks dereference
 * infoTopicModel.
 */
package com.pelmevex.android.ui.activity.detail.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.detail.fragment.adapter.Detail1FragmentItemAdapter;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;
import com.pelmevex.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.pelmevex.android.util.ABMInfoUtil;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.lowest.android.ui.module.ad.widget.AdView;
import com.brasanix.lowest.base.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Detail1Fragment extends BaseDetailFragment {
	private LinearLayout detail1FragmentPagerItem;
	private LinearLayout detail1FragmentPagerItemContent;
	private PullToRefreshListView detail1Listview;
	/**
	 * One-based number of the next reply page to fetch; onRefresh sets it back to 1 and it only
	 * advances after a page loads without error.
	 */
	private int page = 1;
	private Detail1FragmentItemAdapter detail1FragmentItemAdapter;
	/**
	 * The same list instance is handed to the adapter, so it must be mutated in place and followed
	 * by notifyDataSetChanged, never reassigned.
	 */
	private List<ReplyModel> replyModelList;
	private PostsService postsService;
	/**
	 * Total reply count taken from the post-type-1 element of the latest page; it is compared with
	 * replyModelList size to tell whether more pages remain.
	 */
	private int totalNum = 0;

	private InfoTopicModel infoTopicModel;

	public void setInfoTopicModel(InfoTopicModel infoTopicModel) {
		this.infoTopicModel = infoTopicModel;
	}

	public static Detail1Fragment newInstance() {
		return new Detail1Fragment();
	}

	@Override
	protected void initData() {
		super.initData();
		// These fields are not declared here, so they are inherited from BaseDetailFragment; each
		// initData call gives them new empty instances.
		originalImageUrlList = new ArrayList<>();
		imageUrlList = new ArrayList<>();
		asyncTaskList = new ArrayList<>();
		replyModelList = new ArrayList<ReplyModel>();
		bitMapCache = new HashMap<>();
		imageViewCache = new HashMap<>();
		postsService = new PostsServiceImpl(getActivity());
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.initViews(inflater, container, savedInstanceState);

		// Cache key per topic, e.g. topic id 42 gives "detail42".
		imageCacheKey = "detail" + infoTopicModel.getTopicId();

		detail1FragmentPagerItem = (LinearLayout) inflater.inflate(
				infoResource
						.getLayoutId("detail1_fragment_pager_item"),
				container, false);

		detailListview = (PullToRefreshListView) detail1FragmentPagerItem
				.findViewById(infoResource
						.getViewId("detail1_listview"));
		// Inflated with a null parent because it becomes a list header rather than a child of the
		// container.
		detail1FragmentPagerItemContent = (LinearLayout) inflater
				.inflate(
						infoResource
								.getLayoutId("detail1_fragment_pager_item_content"),
						null, false);

		mcAdViewBox = (AdView) detail1FragmentPagerItemContent
				.findViewById(infoResource.getViewId("mc_ad_box"));
		// Ad images are 10 narrower than the display, e.g. a width of 1080 gives 1070.
		mcAdViewBox.setImgAdWidth(PhoneUtil.getDisplayWidth(getActivity())-10);
		mcAdViewTopBox = (AdView) detail1FragmentPagerItemContent
				.findViewById(infoResource.getViewId("mc_ad_box_top"));

		detailLine = detail1FragmentPagerItemContent
				.findViewById(infoResource
						.getViewId("detail1_line"));

		detailSourceName = (TextView) detail1FragmentPagerItemContent
				.findViewById(infoResource
						.getViewId("detail1_source_name"));
		detailTitle = (TextView) detail1FragmentPagerItemContent
				.findViewById(infoResource
						.getViewId("detail1_title"));
		detailContent = (LinearLayout) detail1FragmentPagerItemContent
				.findViewById(infoResource
						.getViewId("detail1_content"));

		detailTime = (TextView) detail1FragmentPagerItemContent
				.findViewById(infoResource
						.getViewId("detail1_time"));

		detailTime2 = (TextView) detail1FragmentPagerItemContent
				.findViewById(infoResource
						.getViewId("detail1_time2"));

		detailLoading = (TextView) detail1FragmentPagerItemContent
				.findViewById(infoResource
						.getViewId("detail1_loading"));

		detailLinkBtn = (Button) detail1FragmentPagerItemContent
				.findViewById(infoResource
						.getViewId("detail1_link_btn"));

		detailTitle.setText(infoTopicModel.getTitle());
		// One formatted time goes to both time views, so whichever one stays visible shows the
		// same text.
		String time = ABMInfoUtil.convertTime(infoTopicModel.getCreateTime());
		detailTime.setText(time);
		detailTime2.setText(time);
		detailSourceName.setText(infoTopicModel.getSourceName());

		// source type 2 shows only the secondary time line, without title
		if (infoTopicModel.getSourceType() == 2) {
			detailLine.setVisibility(View.GONE);
			detailTitle.setVisibility(View.GONE);
			detailTime.setVisibility(View.GONE);
			detailTime2.setVisibility(View.VISIBLE);
		}

		// Added as a non-selectable header, so the topic body scrolls with the replies.
		detailListview.addHeaderView(detail1FragmentPagerItemContent, null,
				false);
		detail1FragmentItemAdapter = new Detail1FragmentItemAdapter(getActivity(),
				replyModelList);
		detail1FragmentItemAdapter.setInfoTopicModel(infoTopicModel);
		detailListview.setAdapter(detail1FragmentItemAdapter);
		// The top pull is removed, so in this class only the bottom refresh listener below starts
		// reply loads.
		detailListview.removePullToRefreshLayout();

		detailListview
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

					// Each bottom refresh starts a new task that reads the current page value, and
					// keeps it in asyncTaskList.
					public void onRefresh() {
						PostsByDescAsyncTask postsByDescAsyncTask = new PostsByDescAsyncTask();
						asyncTaskList.add(postsByDescAsyncTask);
						postsByDescAsyncTask.execute();
					}

				});
		return detail1FragmentPagerItem;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onDetailFragmentSelectedListener.onCallPrevActivity();
		// Passes true as the cache flag to the base info-post task.
		onRefresh(true);
	}
	
	@Override
	protected void initWidgetActions() {
		// The two ad ids are swapped in Detail2Fragment.
		mcAdViewBox.showAd(3011);
		mcAdViewTopBox.showAd(3012);
	}

	/**
	 * Setting page to 1 makes the next reply load clear replyModelList before adding its results.
	 */
	public void onRefresh(boolean isCache) {
		page = 1;
		long boardId = infoTopicModel.getBoardId();
		long topicId = infoTopicModel.getTopicId();
		ABMGlobalHelper.GetInfoPostAsyncTask getInfoPostAsyncTask = getBaseInfoPostAsyncTask(
				boardId, topicId, isCache);
		asyncTaskList.add(getInfoPostAsyncTask);
		getInfoPostAsyncTask.execute();
	}

	private class PostsByDescAsyncTask extends
			AsyncTask<Void, Void, List<PostsModel>> {
		@Override
		protected List<PostsModel> doInBackground(Void... params) {
			// Runs off the main thread and asks for the current page with 20 posts per page.
			return postsService.getPostsByDesc(
					infoTopicModel.getBoardId(), infoTopicModel.getTopicId(),
					page, 20);
		}

		protected void onPostExecute(List<PostsModel> postsModelList) {
			// A null or empty result ends the bottom refresh with code 3; an error code on the
			// first element ends it with code 0 and shows a toast.
			if (postsModelList != null) {
				if (postsModelList.isEmpty()) {
					detailListview
							.onBottomRefreshComplete(3);
				} else if (!StringUtil.isEmpty(postsModelList.get(0)
						.getErrorCode())) {
					detailListview
							.onBottomRefreshComplete(0);
					Toast.makeText(
							getActivity(),
							MCForumErrorUtil.convertErrorCode(getActivity(),
									postsModelList.get(0).getErrorCode()),
							Toast.LENGTH_SHORT).show();
				} else {
					// The first page replaces the list rather than appending to it.
					if (page == 1) {
						replyModelList.clear();
					}
					for (int i = 0; i < postsModelList.size(); i++) {
						PostsModel postsModel = postsModelList.get(i);
						// post type 1 carries the total count, the others are replies
						if (postsModel.getPostType() == 1) {
							// Only replies after the type-1 element in this batch get the new
							// total; replies before it keep the previous value.
							totalNum = postsModel.getTotalNum();
						}
						if (postsModel.getPostType() != 1) {
							ReplyModel replyModel = postsModel.getReply();
							replyModel.setTotalNum(totalNum);
							replyModelList.add(replyModel);
						}
					}
					detail1FragmentItemAdapter.notifyDataSetChanged();
					// With totalNum 45, two pages of 20 hold 40 replies and end with 0; the third
					// page brings 45 and ends with 3.
					if (replyModelList.size() < totalNum) {
						detailListview
								.onBottomRefreshComplete(0);
					} else {
						detailListview
								.onBottomRefreshComplete(3);
					}
					// Advanced only here, so after an error or empty result the next refresh asks
					// for the same page again.
					page++;
				}
			} else {
				detailListview
						.onBottomRefreshComplete(3);
			}
			// Runs after every branch and replaces the earlier code with 2 whenever no replies are
			// held.
			if (replyModelList.size() == 0) {
				detailListview
						.onBottomRefreshComplete(2);
			}
		}
	}
}
