/*
 * Base for one detail page. onCreateView runs initData, initViews and initWidgetActions in that
 * order, and subclasses supply the views and actions. getBaseInfoPostAsyncTask builds a loader
 * from ABMGlobalHelper whose result is rendered into detailContent as text and image views. Each
 * image is fetched asynchronously and set on the main thread through mHandler. onDestroy cancels
 * the recorded tasks and frees the loaded bitmaps.
 */
package com.pelmevex.android.ui.activity.detail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.lowest.android.ui.module.ad.widget.AdView;
import com.pelmevex.android.model.InfoPostModel;
import com.pelmevex.android.ui.activity.WebViewClientActivity;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;
import com.pelmevex.android.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

/**
 * 详情的一页，正文显示在 detailContent
 */
public abstract class BaseDetailFragment extends Fragment {

	public interface OnDetailFragmentSelectedListener {
		public void onCallPrevActivity();
	}

	protected MCResource infoResource;
	protected OnDetailFragmentSelectedListener onDetailFragmentSelectedListener;
	protected Handler mHandler;
	/**
	 * Subclasses must assign this list and the image lists and maps below before showContent or
	 * onDestroy run, because this class only reads them.
	 */
	protected List<AsyncTask> asyncTaskList;
	protected List<String> originalImageUrlList;
	protected List<String> imageUrlList;
	protected HashMap<String, Bitmap> bitMapCache;
	protected HashMap<String, ImageView> imageViewCache;
	/**
	 * This is the cache key handed to AsyncTaskLoaderImage.getInstance for every image on this
	 * page.
	 */
	protected String imageCacheKey;
	protected AdView mcAdViewBox;
	protected AdView mcAdViewTopBox;
	protected View detailLine;
	protected TextView detailSourceName;
	protected TextView detailTitle;
	protected TextView detailTime;
	protected TextView detailTime2;
	protected TextView detailLoading;
	protected LinearLayout detailContent;
	protected Button detailLinkBtn;
	protected PullToRefreshListView detailListview;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host activity implements
		// OnDetailFragmentSelectedListener.
		onDetailFragmentSelectedListener = (OnDetailFragmentSelectedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	protected void initData() {
		infoResource = MCResource.getInstance(getActivity());
		mHandler = new Handler();
	}

	/**
	 * Returns null by default, which leaves the fragment without a view; subclasses override it to
	 * inflate their layout and assign the protected views.
	 */
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	protected abstract void initWidgetActions();

	/**
	 * 加载正文，之后有回复列表时加载回复
	 */
	protected ABMGlobalHelper.GetInfoPostAsyncTask getBaseInfoPostAsyncTask(long boardId, long topicId, boolean isCache) {
		// Creating the inner class needs the helper instance, so the task reads and fills the same
		// shared post cache as every other page.
		return ABMGlobalHelper.getInstance(getActivity()).new GetInfoPostAsyncTask(boardId, topicId, isCache) {
			@Override
			protected void onPostExecute(InfoPostModel infoPostModel) {
				// super stores the post in the helper's cache when there is no error, and it runs
				// first so the cache is filled before the page renders.
				super.onPostExecute(infoPostModel);
				if (!StringUtil.isEmpty(infoPostModel.getErrorCode())) {
					detailLoading.setText(MCForumErrorUtil.convertErrorCode(getActivity(), infoPostModel.getErrorCode()));
				} else {
					detailLoading.setVisibility(View.GONE);
					showContent(infoPostModel);
				}
				// This runs after both success and error, so a page with a reply list starts
				// loading replies even when the body failed.
				if (detailListview != null) {
					detailListview.onBottomRefreshExt();
				}
			}
		};
	}

	private void showContent(final InfoPostModel infoPostModel) {
		// Clearing first makes a reload replace the body rather than append a second copy of it.
		detailContent.removeAllViews();
		for (TopicContentModel topicContentModel : infoPostModel.getContent()) {
			// Type 0 is text and type 1 is an image; any other type is skipped without a view.
			if (topicContentModel.getType() == 0) {
				TextView textView = new TextView(getActivity());
				textView.setText(topicContentModel.getInfor());
				detailContent.addView(textView);
			} else if (topicContentModel.getType() == 1) {
				final String originalUrl = topicContentModel.getBaseUrl() + topicContentModel.getInfor();
				// The shown image uses the 320x480-formatted URL, while a tap opens the unscaled
				// original URL.
				final String imageUrl = AsyncTaskLoaderImage.formatUrl(originalUrl, "320x480");
				originalImageUrlList.add(originalUrl);
				imageUrlList.add(imageUrl);
				ImageView imageView = new ImageView(getActivity());
				imageView.setAdjustViewBounds(true);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openWeb(originalUrl);
					}
				});
				// The map is keyed by the formatted URL, which is the url the loader passes back,
				// so the callback can find its view.
				imageViewCache.put(imageUrl, imageView);
				detailContent.addView(imageView);
				AsyncTaskLoaderImage.getInstance(getActivity(), imageCacheKey).loadAsync(imageUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
					@Override
					public void onImageLoaded(final Bitmap image, final String url) {
						// The loader callback may arrive off the main thread, so the bitmap is set
						// through the Handler.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// A null image, or a map already cleared by onDestroy, leaves the
								// view untouched.
								if (image != null && imageViewCache.get(url) != null) {
									bitMapCache.put(url, image);
									imageViewCache.get(url).setImageBitmap(image);
								}
							}
						});
					}
				});
			}
		}
		// The button is shown only when the layout has one and the post carries a link URL.
		if (detailLinkBtn != null && !StringUtil.isEmpty(infoPostModel.getLinkUrl())) {
			detailLinkBtn.setVisibility(View.VISIBLE);
			detailLinkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openWeb(infoPostModel.getLinkUrl());
				}
			});
		}
	}

	private void openWeb(String url) {
		Intent intent = new Intent(getActivity(), WebViewClientActivity.class);
		intent.putExtra("weburl", url);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (AsyncTask task : asyncTaskList) {
			// Passing true also interrupts tasks that are still running in the background.
			task.cancel(true);
		}
		// Bitmaps are recycled by the formatted URLs, which are the keys that were handed to the
		// loader.
		AsyncTaskLoaderImage.recycleBitmaps(imageUrlList);
		bitMapCache.clear();
		imageViewCache.clear();
	}
}
