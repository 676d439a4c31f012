/*
 * Shows a list of boards as one text cell each and opens a board's list screen when its cell is
 * clicked. The list, context and item height are passed in through setters and must be set before
 * the adapter is attached, because getView uses all three.
 */
package com.pelmevex.android.ui.activity.channel.fragment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.BoardModel;
import com.pelmevex.android.ui.activity.helper.ABMSelectActivityHelper;

import java.util.List;

/**
 * 一格一个版块，点击打开该版块的列表
 */
public class Channel1GridAdapter extends BaseAdapter {

	private List<BoardModel> boardModelList;
	private Context context;
	private int gridItemHeight;

	public void setBoardModelList(List<BoardModel> boardModelList) {
		this.boardModelList = boardModelList;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setGridItemHeight(int gridItemHeight) {
		this.gridItemHeight = gridItemHeight;
	}

	@Override
	public int getCount() {
		// A list that was never set shows as empty instead of throwing.
		return boardModelList == null ? 0 : boardModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return boardModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BoardModel boardModel = boardModelList.get(position);
		// The inflated root is cast to TextView below, so the layout's root must be one; the
		// height is applied only when inflating, and recycled cells keep it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(MCResource.getInstance(context).getLayoutId("channel1_fragment_pager_grid_item"), null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, gridItemHeight));
		}
		((TextView) convertView).setText(boardModel.getBoardName());
		// The listener is replaced on every bind, so a recycled cell opens the board it now shows
		// instead of the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The board travels as a Serializable under the key boardModel, and the helper
				// gets the application context.
				bundle.putSerializable("boardModel", boardModel);
				ABMSelectActivityHelper.getInstance(context.getApplicationContext()).startListActivity(bundle);
			}
		});
		return convertView;
	}
}
