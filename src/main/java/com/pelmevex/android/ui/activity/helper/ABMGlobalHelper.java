/*
 * Process-wide holder of cached boards, topic lists and post bodies keyed by board id, plus the
 * callback a list screen registers so detail pages can ask it for more topics.
 * GetInfoTopicAsyncTask fetches a page of topics and appends it to the board's entry in
 * allInfoTopicMap, where a list screen and a detail pager read the same list. GetInfoPostAsyncTask
 * fetches a post body, reusing and filling allPostCacheMap. Both tasks update the maps in
 * onPostExecute, on the main thread.
 */
package com.pelmevex.android.ui.activity.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.StringUtil;
import com.pelmevex.android.model.InfoPostModel;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.service.InfoService;
import com.pelmevex.android.service.impl.InfoServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯各界面共用的缓存和详情翻页的回调
 */
public class ABMGlobalHelper {

	/** 频道直接进详情（列表 0）时每页的话题数 */
	public static final int TOPIC_PAGE_SIZE = 6;

	/**
	 * The instance is replaced whenever getInstance is called with a different application
	 * context, which drops every cache.
	 */
	private static ABMGlobalHelper instance;

	private Context context;

	private InfoService infoService;

	private Map<Integer, List<BoardModel>> allBoardCacheMap = new HashMap<Integer, List<BoardModel>>();

	private Map<Long, List<InfoTopicModel>> allInfoTopicMap = new HashMap<Long, List<InfoTopicModel>>();

	/** 版块 → 每个已加载话题一项 */
	private Map<Long, Map<Integer, List<InfoTopicModel>>> allTopicCacheMap = new HashMap<Long, Map<Integer, List<InfoTopicModel>>>();

	private Map<Long, Map<Long, InfoPostModel>> allPostCacheMap = new HashMap<Long, Map<Long, InfoPostModel>>();

	private Map<Long, Integer> detailPositionNoListMap = new HashMap<Long, Integer>();

	private ActivityCallback activityCallback;

	private ABMGlobalHelper(Context context) {
		// Keeps only the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
		infoService = new InfoServiceImpl(this.context);
	}

	public static synchronized ABMGlobalHelper getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ABMGlobalHelper(context);
		}
		return instance;
	}

	public Map<Integer, List<BoardModel>> getAllBoardCacheMap() {
		return allBoardCacheMap;
	}

	public Map<Long, List<InfoTopicModel>> getAllInfoTopicMap() {
		return allInfoTopicMap;
	}

	public Map<Long, Map<Integer, List<InfoTopicModel>>> getAllTopicCacheMap() {
		return allTopicCacheMap;
	}

	public Map<Long, Map<Long, InfoPostModel>> getAllPostCacheMap() {
		return allPostCacheMap;
	}

	public Map<Long, Integer> getDetailPositionNoListMap() {
		return detailPositionNoListMap;
	}

	public ActivityCallback getActivityCallback() {
		return activityCallback;
	}

	public void setActivityCallback(ActivityCallback activityCallback) {
		this.activityCallback = activityCallback;
	}

	public interface ActivityCallback {
		public void getMoreInfo(int position);
	}

	public interface InfoTopicListener {
		public void onInfoTopicLoaded(List<InfoTopicModel> infoTopicList);
	}

	public GetInfoTopicAsyncTask asyncGetInfoTopic(long boardId, int page, InfoTopicListener listener) {
		return new GetInfoTopicAsyncTask(boardId, page, listener);
	}

	/**
	 * 加载一页话题：第 1 页替换缓存，其后追加
	 */
	public class GetInfoTopicAsyncTask extends AsyncTask<Void, Void, List<InfoTopicModel>> {

		private long boardId;
		private int page;
		private InfoTopicListener listener;

		public GetInfoTopicAsyncTask(long boardId, int page, InfoTopicListener listener) {
			this.boardId = boardId;
			this.page = page;
			this.listener = listener;
		}

		@Override
		protected List<InfoTopicModel> doInBackground(Void... params) {
			return infoService.getInfoTopicList(boardId, page, TOPIC_PAGE_SIZE);
		}

		@Override
		protected void onPostExecute(List<InfoTopicModel> result) {
			// Proceeds on an empty page or when the first item has no error code, because an error
			// is carried in the list's first item.
			if (result.isEmpty() || StringUtil.isEmpty(result.get(0).getErrorCode())) {
				if (allInfoTopicMap.get(boardId) == null) {
					allInfoTopicMap.put(boardId, new ArrayList<InfoTopicModel>());
				}
				List<InfoTopicModel> infoTopicList = allInfoTopicMap.get(boardId);
				// Page 1, or a board with no topic cache yet, restarts both structures; later
				// pages append to them.
				if (page == 1 || allTopicCacheMap.get(boardId) == null) {
					infoTopicList.clear();
					allTopicCacheMap.put(boardId, new HashMap<Integer, List<InfoTopicModel>>());
				}
				Map<Integer, List<InfoTopicModel>> topicCacheMap = allTopicCacheMap.get(boardId);
				for (InfoTopicModel infoTopicModel : result) {
					// The key is the index the topic is about to take in the board list, and the
					// value is the whole page. For example, page 2 with six topics after six are
					// loaded maps keys 6 to 11 to that page.
					topicCacheMap.put(infoTopicList.size(), result);
					infoTopicList.add(infoTopicModel);
				}
			}
			// The listener receives every result, errors included, and must check for them itself.
			if (listener != null) {
				listener.onInfoTopicLoaded(result);
			}
		}
	}

	/**
	 * 加载并缓存正文，isCache 时先用缓存
	 */
	public class GetInfoPostAsyncTask extends AsyncTask<Void, Void, InfoPostModel> {

		private long boardId;
		private long topicId;
		private boolean isCache;

		public GetInfoPostAsyncTask(long boardId, long topicId, boolean isCache) {
			this.boardId = boardId;
			this.topicId = topicId;
			this.isCache = isCache;
		}

		@Override
		protected InfoPostModel doInBackground(Void... params) {
			Map<Long, InfoPostModel> postCacheMap = allPostCacheMap.get(boardId);
			// With isCache set, a cached body skips the service call entirely.
			if (isCache && postCacheMap != null && postCacheMap.get(topicId) != null) {
				return postCacheMap.get(topicId);
			}
			return infoService.getInfoPost(boardId, topicId);
		}

		@Override
		protected void onPostExecute(InfoPostModel infoPostModel) {
			// Only error-free bodies are cached, and a cache hit is simply stored again under the
			// same key.
			if (StringUtil.isEmpty(infoPostModel.getErrorCode())) {
				if (allPostCacheMap.get(boardId) == null) {
					allPostCacheMap.put(boardId, new HashMap<Long, InfoPostModel>());
				}
				allPostCacheMap.get(boardId).put(topicId, infoPostModel);
			}
		}
	}
}
