/*
 * Fetches forum topics, announcements and posts, a user's replies, and sends replies to a topic.
 * Paged calls take a page number and a page size.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.TopicModel;

import java.util.List;

public interface PostsService {

	/**
	 * boardId 为 0 时是所有版块的话题；某个版块的第一页以该版块的公告开头
	 */
	public List<TopicModel> getTopicList(long boardId, int page, int pageSize);

	/**
	 * Returns one announcement with its body parts.
	 */
	public AnnoModel getAnnouncement(long annoId);

	/**
	 * 第一项是主题本身（postType 1），其后是按时间倒序的回复
	 */
	public List<PostsModel> getPostsByDesc(long boardId, long topicId, int page, int pageSize);

	/**
	 * Returns the topics a user has replied to, paged like the other topic lists.
	 */
	public List<TopicModel> getUserReplyList(long userId, int page, int pageSize);

	/**
	 * replyPostsId 为 0 时回复主题，否则引用该回复；成功返回 null，否则返回错误码
	 */
	public String replyTopic(long boardId, long topicId, long replyPostsId, String content);
}
