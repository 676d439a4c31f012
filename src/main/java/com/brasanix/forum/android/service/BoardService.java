/*
 * Fetches the list of forum boards.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.BoardModel;

import java.util.List;

public interface BoardService {

	/**
	 * 加载失败时返回 null
	 */
	public List<BoardModel> getBoardList();
}
