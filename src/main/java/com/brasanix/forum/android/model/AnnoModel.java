/*
 * An announcement that extends TopicModel, so it carries all the topic fields and stays
 * Serializable. It adds its own id, an author, a start date and a body made of content parts.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 公告
 */
public class AnnoModel extends TopicModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The announcement's own id, kept apart from the inherited topicId.
	 */
	private long annoId;
	private String author;
	/**
	 * Stored as a long number; the shown code does not convert it.
	 */
	private long annoStartDate;
	/**
	 * The body as ordered content parts, each one text or an image.
	 */
	private List<TopicContentModel> content;

	public long getAnnoId() {
		return annoId;
	}

	public void setAnnoId(long annoId) {
		this.annoId = annoId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getAnnoStartDate() {
		return annoStartDate;
	}

	public void setAnnoStartDate(long annoStartDate) {
		this.annoStartDate = annoStartDate;
	}

	public List<TopicContentModel> getContent() {
		return content;
	}

	public void setContent(List<TopicContentModel> content) {
		this.content = content;
	}
}
