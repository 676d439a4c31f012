/*
 * Base class for the forum services. doPost sends a form-encoded POST to the forum server address
 * held in a string resource, with the stored forum key and access token always sent first, and
 * parses the reply as JSON. Any failure is turned into a reply that marks the request failed with
 * the code connection_fail. The helper methods read the reply's "rs" flag and "errcode", and turn
 * "list" arrays into TopicModel and TopicContentModel objects. Subclasses chain these helpers:
 * they call doPost, then getErrorCode or getTopicList.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 以表单 POST 请求论坛服务器（地址为 mc_forum_base_request_domain_url），每次请求带上论坛 key 和登录 token，返回 JSON
 */
public class BaseServiceImpl {

	/**
	 * Error code used for any failure to reach the server or read its reply, and the fallback when
	 * a failed reply has no errcode.
	 */
	public static final String CONNECTION_FAIL = "connection_fail";

	protected Context context;

	public BaseServiceImpl(Context context) {
		// Keeps the application context, which each request uses to reach SharedPreferencesDB and
		// MCResource.
		this.context = context.getApplicationContext();
	}

	/**
	 * params 依次为参数名和参数值；连接失败时返回 rs 为 0、错误码为 connection_fail 的结果
	 */
	protected JSONObject doPost(String path, Object... params) {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		try {
			// forumKey and accessToken lead every body; doPost(path, "topicId", 5, "boardId", 2)
			// sends forumKey=…&accessToken=…&topicId=5&boardId=2.
			StringBuilder body = new StringBuilder("forumKey=" + URLEncoder.encode(db.getForumKey(), "UTF-8"));
			body.append("&accessToken=").append(URLEncoder.encode(db.getAccessToken(), "UTF-8"));
			// params must come in name and value pairs. An odd count makes params[i + 1] throw,
			// and the catch turns that into connection_fail. Names are sent as given; only the
			// values are URL-encoded.
			for (int i = 0; i < params.length; i += 2) {
				body.append('&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
			}
			// The path is appended directly to the base address, so that address must end where
			// the paths begin.
			String url = MCResource.getInstance(context).getString("mc_forum_base_request_domain_url") + path;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect timeout is 10 seconds and the read timeout 20 seconds; hitting either
			// throws and ends in connection_fail.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For HTTP error statuses, getInputStream throws, so those also end in
			// connection_fail.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// A body that is not a JSON object throws JSONException, which is caught like a
			// network error.
			return new JSONObject(answer.toString("UTF-8"));
		} catch (Exception e) {
			JSONObject json = new JSONObject();
			try {
				// Builds the same shape a failed server reply would have, so callers check success
				// one way whatever went wrong.
				json.put("rs", 0).put("errcode", CONNECTION_FAIL);
			} catch (Exception ignored) {
			}
			return json;
		}
	}

	/**
	 * 请求成功返回 null，否则返回错误码
	 */
	protected String getErrorCode(JSONObject json) {
		// Success only when rs is exactly 1; a missing rs reads as 0 and counts as failure.
		return json.optInt("rs") == 1 ? null : json.optString("errcode", CONNECTION_FAIL);
	}

	protected List<TopicContentModel> getContentList(JSONArray array, String baseUrl) {
		List<TopicContentModel> contentList = new ArrayList<TopicContentModel>();
		// A null array gives an empty list rather than null.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject part = array.optJSONObject(i);
			TopicContentModel contentModel = new TopicContentModel();
			contentModel.setType(part.optInt("type"));
			contentModel.setInfor(part.optString("infor"));
			// Every part gets the same base URL, which was read from the response.
			contentModel.setBaseUrl(baseUrl);
			contentList.add(contentModel);
		}
		return contentList;
	}

	protected void setTopicModel(TopicModel topicModel, JSONObject topic, String baseUrl) {
		topicModel.setTopicId(topic.optLong("topic_id"));
		topicModel.setBoardId(topic.optLong("board_id"));
		topicModel.setBoardName(topic.optString("board_name"));
		topicModel.setUserId(topic.optLong("user_id"));
		topicModel.setUserNickName(topic.optString("user_nick_name"));
		topicModel.setTitle(topic.optString("title"));
		topicModel.setHitCount(topic.optInt("hits"));
		topicModel.setReplieCount(topic.optInt("replies"));
		topicModel.setTop(topic.optInt("top"));
		topicModel.setHot(topic.optInt("hot"));
		topicModel.setEssence(topic.optInt("essence"));
		topicModel.setType(topic.optInt("type"));
		topicModel.setStatus(topic.optInt("status"));
		topicModel.setPicPath(topic.optString("pic_path"));
		topicModel.setLocation(topic.optString("location"));
		// Default values of -1 mark missing distance and last_reply_date fields. The other numbers
		// default to 0, and the strings to empty.
		topicModel.setDistance(topic.optInt("distance", -1));
		topicModel.setUploadType(topic.optInt("upload_type"));
		topicModel.setLastReplyDate(topic.optLong("last_reply_date", -1));
		topicModel.setBaseUrl(baseUrl);
	}

	/**
	 * 话题列表；出错时只有一项，带错误码
	 */
	protected List<TopicModel> getTopicList(JSONObject json, int page) {
		List<TopicModel> topicList = new ArrayList<TopicModel>();
		String errorCode = getErrorCode(json);
		// On failure the list holds one TopicModel that carries only the error code, so callers
		// check the first element.
		if (errorCode != null) {
			TopicModel topicModel = new TopicModel();
			topicModel.setErrorCode(errorCode);
			topicList.add(topicModel);
			return topicList;
		}
		JSONArray list = json.optJSONArray("list");
		// A missing "list" gives an empty list, which callers cannot tell apart from an empty page
		// except through hasNext.
		for (int i = 0; list != null && i < list.length(); i++) {
			TopicModel topicModel = new TopicModel();
			setTopicModel(topicModel, list.optJSONObject(i), json.optString("base_url"));
			topicModel.setPage(page);
			topicModel.setHasNext(json.optInt("has_next"));
			topicList.add(topicModel);
		}
		return topicList;
	}
}
