/*
 * One entry in a topic's post list. The entry either carries the topic's title and total count, or
 * wraps a single reply in a ReplyModel. errorCode reports a failed request.
 */
package com.brasanix.forum.android.model;

/**
 * 帖子列表的一项：postType 为 1 时是主题本身（带回复总数），其余是回复
 */
public class PostsModel {

	/**
	 * Selects which of the other fields apply to this entry.
	 */
	private int postType;
	private int totalNum;
	private String title;
	private ReplyModel reply;
	/**
	 * Set only when the request failed; otherwise it stays null.
	 */
	private String errorCode;

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ReplyModel getReply() {
		return reply;
	}

	public void setReply(ReplyModel reply) {
		this.reply = reply;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
