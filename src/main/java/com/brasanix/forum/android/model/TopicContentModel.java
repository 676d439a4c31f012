/*
 * One part of a post body, either text or an image, held as a type code, a string and the
 * response's base URL. BaseServiceImpl.getContentList builds a list of these from a JSON array.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * 内容片段：type 0 文字，1 图片（baseUrl + infor）
 */
public class TopicContentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Read from the part's "type" field; 0 when that field is missing.
	 */
	private int type;
	private String infor;
	/**
	 * Copied from the response onto every part, the same value for each part of one response.
	 */
	private String baseUrl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInfor() {
		return infor;
	}

	public void setInfor(String infor) {
		this.infor = infor;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
