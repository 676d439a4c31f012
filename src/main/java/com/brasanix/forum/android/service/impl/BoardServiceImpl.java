/*
 * Fetches the board list through doPost and maps each entry's board_id and board_name into a
 * BoardModel.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.service.BoardService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BoardServiceImpl extends BaseServiceImpl implements BoardService {

	public BoardServiceImpl(Context context) {
		super(context);
	}

	@Override
	public List<BoardModel> getBoardList() {
		JSONObject json = doPost("board/list");
		// Any failed reply, including connection_fail, gives null rather than a list.
		if (getErrorCode(json) != null) {
			return null;
		}
		List<BoardModel> boardList = new ArrayList<BoardModel>();
		JSONArray list = json.optJSONArray("list");
		// A successful reply without a "list" array gives an empty list, not null.
		for (int i = 0; list != null && i < list.length(); i++) {
			BoardModel boardModel = new BoardModel();
			boardModel.setBoardId(list.optJSONObject(i).optLong("board_id"));
			boardModel.setBoardName(list.optJSONObject(i).optString("board_name"));
			boardList.add(boardModel);
		}
		return boardList;
	}
}
