/*
 * Implements the favorite calls by posting to the favor endpoints and reusing the base class's
 * topic-list and error-code parsing.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.FavoriteService;

import java.util.List;

public class FavoriteServiceImpl extends BaseServiceImpl implements FavoriteService {

	public FavoriteServiceImpl(Context context) {
		super(context);
	}

	@Override
	public List<TopicModel> getUserFavoriteList(long userId, int page, int pageSize) {
		// The requested page is passed again so each TopicModel records which page it came from.
		return getTopicList(doPost("favor/list", "userId", userId, "page", page, "pageSize", pageSize), page);
	}

	@Override
	public String delFavoriteTopic(long topicId, long boardId) {
		// Returns null when rs is 1, otherwise the server's errcode or connection_fail.
		return getErrorCode(doPost("favor/del", "topicId", topicId, "boardId", boardId));
	}
}
