/*
 * A Serializable forum board with an id and a name. BoardServiceImpl fills it from the board_id
 * and board_name fields.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

public class BoardModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled from board_id in the board list response.
	 */
	private long boardId;
	private String boardName;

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
}
