/*
 * Implements InfoService on top of BaseServiceImpl. The three style ids come from string resources
 * through MCResource, while the list and article calls send a request with doPost and map the JSON
 * into InfoTopicModel and InfoPostModel. Both data calls read the error code with getErrorCode
 * first; the list stops there on error, the article does not.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.BaseServiceImpl;
import com.pelmevex.android.model.InfoPostModel;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.service.InfoService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InfoServiceImpl extends BaseServiceImpl implements InfoService {

	public InfoServiceImpl(Context context) {
		super(context);
	}

	@Override
	public String getInfoChannelId() {
		// Reads the info_channel_id string resource on each call; nothing is cached here.
		return MCResource.getInstance(context).getString("info_channel_id");
	}

	@Override
	public String getInfoListId() {
		return MCResource.getInstance(context).getString("info_list_id");
	}

	@Override
	public String getInfoDetailId() {
		return MCResource.getInstance(context).getString("info_detail_id");
	}

	@Override
	public List<InfoTopicModel> getInfoTopicList(long boardId, int page, int pageSize) {
		JSONObject json = doPost("topic/list", "boardId", boardId, "page", page, "pageSize", pageSize);
		List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();
		String errorCode = getErrorCode(json);
		if (errorCode != null) {
			InfoTopicModel infoTopicModel = new InfoTopicModel();
			infoTopicModel.setErrorCode(errorCode);
			infoTopicList.add(infoTopicModel);
			return infoTopicList;
		}
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject topic = list.optJSONObject(i);
			InfoTopicModel infoTopicModel = new InfoTopicModel();
			infoTopicModel.setBoardId(topic.optLong("board_id"));
			infoTopicModel.setTopicId(topic.optLong("topic_id"));
			infoTopicModel.setTitle(topic.optString("title"));
			infoTopicModel.setPage(page);
			infoTopicModel.setCreateTime(topic.optLong("create_date"));
			infoTopicModel.setSourceName(topic.optString("source_name"));
			infoTopicModel.setSourceType(topic.optInt("source_type"));
			infoTopicModel.setImageUrl(topic.optString("pic_path"));
			// base_url and total_num belong to the whole response but are copied onto every entry.
			infoTopicModel.setBaseUrl(json.optString("base_url"));
			infoTopicModel.setTotalNum(json.optInt("total_num"));
			infoTopicList.add(infoTopicModel);
		}
		return infoTopicList;
	}

	@Override
	public InfoPostModel getInfoPost(long boardId, long topicId) {
		JSONObject json = doPost("info/post", "boardId", boardId, "topicId", topicId);
		InfoPostModel infoPostModel = new InfoPostModel();
		infoPostModel.setErrorCode(getErrorCode(json));
		infoPostModel.setContent(getContentList(json.optJSONArray("content"), json.optString("base_url")));
		infoPostModel.setLinkUrl(json.optString("link_url"));
		infoPostModel.setIsFavors(json.optInt("is_favors"));
		infoPostModel.setFavorNum(json.optInt("favor_num"));
		return infoPostModel;
	}
}
