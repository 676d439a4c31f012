/*
 * One reply in a topic, holding its id, author, date, status and ordered content parts. It can
 * also carry a quoted earlier reply and the author's icon. It implements Serializable so it can be
 * passed whole.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.List;

public class ReplyModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id of this reply post; PostsService.replyTopic takes such an id to quote a reply.
	 */
	private long replyPostsId;
	private long replyUserId;
	private String userNickName;
	private long postsDate;
	/**
	 * The reply body as ordered parts; image parts build their address from their baseUrl and
	 * infor.
	 */
	private List<TopicContentModel> replyContentList;
	private int status;
	/**
	 * When true, quoteUserName and quoteContent describe the reply being quoted.
	 */
	private boolean quote;
	private String quoteUserName;
	private String quoteContent;
	/**
	 * The icon is held twice, once as a URL and once as a plain string; nothing shown here links
	 * the two.
	 */
	private String iconUrl;
	private String icon;
	/**
	 * A count kept on the reply separately from PostsModel.totalNum.
	 */
	private int totalNum;

	public long getReplyPostsId() {
		return replyPostsId;
	}

	public void setReplyPostsId(long replyPostsId) {
		this.replyPostsId = replyPostsId;
	}

	public long getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(long replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public long getPostsDate() {
		return postsDate;
	}

	public void setPostsDate(long postsDate) {
		this.postsDate = postsDate;
	}

	public List<TopicContentModel> getReplyContentList() {
		return replyContentList;
	}

	public void setReplyContentList(List<TopicContentModel> replyContentList) {
		this.replyContentList = replyContentList;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isQuote() {
		return quote;
	}

	public void setQuote(boolean quote) {
		this.quote = quote;
	}

	public String getQuoteUserName() {
		return quoteUserName;
	}

	public void setQuoteUserName(String quoteUserName) {
		this.quoteUserName = quoteUserName;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
