/*
 * Declares the information feature's service: three configured style ids, fetching one page of a
 * board's topics, and fetching one topic's article.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.model.InfoPostModel;
import com.pelmevex.android.model.InfoTopicModel;

import java.util.List;

public interface InfoService {

	/**
	 * 频道、列表、详情界面的样式 id，由应用配置
	 */
	public String getInfoChannelId();

	public String getInfoListId();

	public String getInfoDetailId();

	/**
	 * 出错时只有一项，带错误码；每项带总数
	 */
	public List<InfoTopicModel> getInfoTopicList(long boardId, int page, int pageSize);

	/**
	 * Returns the article body for one topic of one board.
	 */
	public InfoPostModel getInfoPost(long boardId, long topicId);
}
