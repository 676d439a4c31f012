/*
 * Serializable list entry for one information topic, filled in full by
 * InfoServiceImpl.getInfoTopicList and, with only board id, topic id and title, by the user
 * favourites screen.
 */
package com.pelmevex.android.model;

import java.io.Serializable;

/**
 * 资讯列表项；列表出错时第一个元素带 errorCode
 */
public class InfoTopicModel implements Serializable {

	/**
	 * Fixed version id for Java serialization of this model.
	 */
	private static final long serialVersionUID = 1L;

	private long boardId;
	private long topicId;
	private String title;
	/**
	 * The page number the entry was loaded from, copied from the request rather than the response.
	 */
	private int page;
	/**
	 * create_date from the response, kept as the raw long.
	 */
	private long createTime;
	private String sourceName;
	private int sourceType;
	private String imageUrl;
	/**
	 * The response-wide base_url, repeated on every entry of the same page.
	 */
	private String baseUrl;
	private String errorCode;
	/**
	 * Response-wide total_num, copied onto every entry of a page rather than stored once.
	 */
	private int totalNum;

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
