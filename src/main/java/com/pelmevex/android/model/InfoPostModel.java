/*
 * Holds one information article's body as filled by InfoServiceImpl.getInfoPost: the content
 * blocks, a link URL, the favourite flag and count, and the error code.
 */
package com.pelmevex.android.model;

import com.brasanix.forum.android.model.TopicContentModel;
import java.util.List;

/**
 * 资讯正文
 */
public class InfoPostModel {

	private List<TopicContentModel> content;
	private String linkUrl;
	/**
	 * Raw is_favors integer exactly as the server sent it.
	 */
	private int isFavors;
	private int favorNum;
	private String errorCode;

	public List<TopicContentModel> getContent() {
		return content;
	}

	public void setContent(List<TopicContentModel> content) {
		this.content = content;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setIsFavors(int isFavors) {
		this.isFavors = isFavors;
	}

	public int getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
