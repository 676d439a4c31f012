/*
 * Turns forum server JSON responses into topic, announcement, post and reply models. Every public
 * method sends one request through doPost, then reads the returned JSONObject with opt* getters,
 * so missing keys become 0, empty strings or null arrays instead of exceptions. Topic lists put
 * announcements first and leave the remaining topics to the shared getTopicList(json, page)
 * helper, which the user reply list reuses. Post lists return the topic itself as element 0,
 * followed by one element per reply.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PostsServiceImpl extends BaseServiceImpl implements PostsService {

	public PostsServiceImpl(Context context) {
		super(context);
	}

	@Override
	public List<TopicModel> getTopicList(long boardId, int page, int pageSize) {
		JSONObject json = doPost("topic/list", "boardId", boardId, "page", page, "pageSize", pageSize);
		List<TopicModel> topicList = new ArrayList<TopicModel>();
		JSONArray annoList = json.optJSONArray("anno_list");
		for (int i = 0; annoList != null && i < annoList.length(); i++) {
			topicList.add(getAnnoModel(annoList.optJSONObject(i), json.optString("base_url")));
		}
		topicList.addAll(getTopicList(json, page));
		return topicList;
	}

	@Override
	public AnnoModel getAnnouncement(long annoId) {
		JSONObject json = doPost("anno/get", "annoId", annoId);
		AnnoModel annoModel = getAnnoModel(json, json.optString("base_url"));
		annoModel.setErrorCode(getErrorCode(json));
		annoModel.setContent(getContentList(json.optJSONArray("content"), json.optString("base_url")));
		return annoModel;
	}

	/**
	 * Copies the summary fields shared by list entries and the announcement detail; start_date
	 * falls back to -1 when absent, while the id fields fall back to 0.
	 */
	private AnnoModel getAnnoModel(JSONObject anno, String baseUrl) {
		AnnoModel annoModel = new AnnoModel();
		annoModel.setAnnoId(anno.optLong("anno_id"));
		annoModel.setBoardId(anno.optLong("board_id"));
		annoModel.setTitle(anno.optString("title"));
		annoModel.setAuthor(anno.optString("author"));
		annoModel.setAnnoStartDate(anno.optLong("start_date", -1));
		annoModel.setBaseUrl(baseUrl);
		return annoModel;
	}

	@Override
	public List<PostsModel> getPostsByDesc(long boardId, long topicId, int page, int pageSize) {
		JSONObject json = doPost("posts/list", "boardId", boardId, "topicId", topicId, "page", page, "pageSize", pageSize);
		List<PostsModel> postsList = new ArrayList<PostsModel>();
		PostsModel topicPosts = new PostsModel();
		postsList.add(topicPosts);
		topicPosts.setErrorCode(getErrorCode(json));
		if (topicPosts.getErrorCode() != null) {
			return postsList;
		}
		String baseUrl = json.optString("base_url");
		JSONObject topic = json.optJSONObject("topic");
		topicPosts.setPostType(1);
		topicPosts.setTotalNum(json.optInt("total_num"));
		topicPosts.setTitle(topic.optString("title"));
		ReplyModel topicContent = new ReplyModel();
		topicContent.setReplyUserId(topic.optLong("user_id"));
		topicContent.setUserNickName(topic.optString("user_nick_name"));
		topicContent.setPostsDate(topic.optLong("create_date"));
		topicContent.setStatus(topic.optInt("status"));
		topicContent.setReplyContentList(getContentList(topic.optJSONArray("content"), baseUrl));
		topicPosts.setReply(topicContent);
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject reply = list.optJSONObject(i);
			ReplyModel replyModel = new ReplyModel();
			replyModel.setReplyPostsId(reply.optLong("reply_posts_id"));
			replyModel.setReplyUserId(reply.optLong("reply_user_id"));
			replyModel.setUserNickName(reply.optString("user_nick_name"));
			replyModel.setPostsDate(reply.optLong("posts_date"));
			replyModel.setReplyContentList(getContentList(reply.optJSONArray("content"), baseUrl));
			replyModel.setStatus(reply.optInt("status"));
			// Only the value 1 marks a quote; 0, a missing key or any other number counts as not
			// quoted.
			replyModel.setQuote(reply.optInt("is_quote") == 1);
			replyModel.setQuoteUserName(reply.optString("quote_user_name"));
			replyModel.setQuoteContent(reply.optString("quote_content"));
			// The base URL goes into iconUrl and the icon path is stored separately, so the model
			// holds both parts apart.
			replyModel.setIconUrl(baseUrl);
			replyModel.setIcon(reply.optString("icon"));
			PostsModel postsModel = new PostsModel();
			postsModel.setReply(replyModel);
			postsList.add(postsModel);
		}
		return postsList;
	}

	@Override
	public List<TopicModel> getUserReplyList(long userId, int page, int pageSize) {
		return getTopicList(doPost("user/replyList", "userId", userId, "page", page, "pageSize", pageSize), page);
	}

	@Override
	public String replyTopic(long boardId, long topicId, long replyPostsId, String content) {
		return getErrorCode(doPost("posts/reply", "boardId", boardId, "topicId", topicId, "replyPostsId", replyPostsId, "content", content));
	}
}
