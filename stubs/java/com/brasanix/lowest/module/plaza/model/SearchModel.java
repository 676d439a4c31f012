package com.brasanix.lowest.module.plaza.model;

import java.io.Serializable;

/** Stand-in for the plaza SDK's search result model. */
public class SearchModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long topicId;
	private long boardId;
	private long userId;
	private String title;
	private int baikeType;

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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getBaikeType() {
		return baikeType;
	}

	public void setBaikeType(int baikeType) {
		this.baikeType = baikeType;
	}
}
