package com.brasanix.lowest.android.ui.module.plaza.activity.model;

import java.io.Serializable;

/** Stand-in for the plaza SDK's launch model: forum, user and search types passed to the plaza. */
public class IntentPlazaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long forumId;
	private String forumKey;
	private long userId;
	private int[] searchTypes;

	public long getForumId() {
		return forumId;
	}

	public void setForumId(long forumId) {
		this.forumId = forumId;
	}

	public String getForumKey() {
		return forumKey;
	}

	public void setForumKey(String forumKey) {
		this.forumKey = forumKey;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int[] getSearchTypes() {
		return searchTypes;
	}

	public void setSearchTypes(int[] searchTypes) {
		this.searchTypes = searchTypes;
	}
}
