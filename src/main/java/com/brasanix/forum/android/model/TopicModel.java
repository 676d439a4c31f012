/*
 * A topic as shown in a list, filled from the server's JSON by BaseServiceImpl.setTopicModel. It
 * also carries paging data and an error code, so a whole list result travels as a List of
 * TopicModel. When a request fails, the list holds a single TopicModel whose only set field is
 * errorCode.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * 话题；列表出错时第一个元素带 errorCode
 */
public class TopicModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long topicId;
	private long boardId;
	private String boardName;
	private long userId;
	private String userNickName;
	private String title;
	/**
	 * Filled from the "hits" field.
	 */
	private int hitCount;
	/**
	 * Filled from the "replies" field.
	 */
	private int replieCount;
	private int top;
	private int hot;
	private int essence;
	private int type;
	private int status;
	/**
	 * The image path from pic_path; it is stored as given and not joined to baseUrl here.
	 */
	private String picPath;
	/**
	 * The response-level base_url, copied onto every topic in the list.
	 */
	private String baseUrl;
	private String location;
	/**
	 * -1 when the response has no distance field, which tells a missing value apart from a
	 * distance of 0.
	 */
	private int distance;
	private int uploadType;
	/**
	 * -1 when the response has no last_reply_date, as set in setTopicModel.
	 */
	private long lastReplyDate;
	/**
	 * The page number that was requested, not a value read from the response.
	 */
	private int page;
	/**
	 * Non-null only on the single entry that stands for a failed request.
	 */
	private String errorCode;
	/**
	 * The response's has_next value, copied onto every item of the page.
	 */
	private int hasNext;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getHitCount() {
		return hitCount;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public int getReplieCount() {
		return replieCount;
	}

	public void setReplieCount(int replieCount) {
		this.replieCount = replieCount;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getEssence() {
		return essence;
	}

	public void setEssence(int essence) {
		this.essence = essence;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getUploadType() {
		return uploadType;
	}

	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	public long getLastReplyDate() {
		return lastReplyDate;
	}

	public void setLastReplyDate(long lastReplyDate) {
		this.lastReplyDate = lastReplyDate;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public int getHasNext() {
		return hasNext;
	}

	public void setHasNext(int hasNext) {
		this.hasNext = hasNext;
	}
}
