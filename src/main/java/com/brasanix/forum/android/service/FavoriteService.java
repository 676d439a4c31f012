/*
 * Lists a user's favorite topics and removes a topic from favorites.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.TopicModel;

import java.util.List;

public interface FavoriteService {

	/**
	 * Returns a list built like other topic lists; if the request fails, the list holds one entry
	 * carrying the error code.
	 */
	public List<TopicModel> getUserFavoriteList(long userId, int page, int pageSize);

	/**
	 * 成功返回 null，否则返回错误码
	 */
	public String delFavoriteTopic(long topicId, long boardId);
}
