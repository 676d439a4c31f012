/*
 * ListView with a text header and footer. A downward drag from the top that is longer than 60dip
 * fires onRefresh, and the footer drives paging through bottomState. Both listeners must be set
 * before any refresh, because onRefresh and onBottomRefreshExt call them without a null check.
 * Callers report back through onRefreshComplete and onBottomRefreshComplete.
 */
package com.pelmevex.android.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;

/**
 * 下拉超过 60dip 松手刷新，点底部加载下一页
 */
public class PullToRefreshListView extends ListView {

	/** 底部状态：0 还有更多，1 加载中，2 没有内容，3 没有更多 */
	private static final String[] BOTTOM_TEXTS = { "pull_more", "pull_loading", "pull_empty", "pull_no_more" };

	private MCResource infoResource;
	private TextView headerView;
	private TextView footerView;
	/**
	 * This is an index into BOTTOM_TEXTS, and only state 0 lets a footer tap load more.
	 */
	private int bottomState = 0;
	private boolean pullEnabled = true;
	/**
	 * A value of -1 means the touch did not start with the first row visible, so it cannot start a
	 * refresh.
	 */
	private float downY = -1;
	private OnRefreshListener onRefreshListener;
	private OnBottomRefreshListener onBottomRefreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnBottomRefreshListener {
		public void onRefresh();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		infoResource = MCResource.getInstance(context);
		headerView = newTextView("pull_down");
		footerView = newTextView(BOTTOM_TEXTS[0]);
		// Passing false keeps the header and footer out of selection.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomState == 0) {
					onBottomRefreshExt();
				}
			}
		});
	}

	private TextView newTextView(String name) {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 24, 0, 24);
		textView.setText(infoResource.getStringId(name));
		return textView;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnBottomRefreshListener(OnBottomRefreshListener onBottomRefreshListener) {
		this.onBottomRefreshListener = onBottomRefreshListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && pullEnabled && downY >= 0
				&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
			onRefresh();
		}
		// The event always reaches the ListView, so scrolling still works during a pull.
		return super.dispatchTouchEvent(ev);
	}

	public void onRefresh() {
		headerView.setText(infoResource.getStringId("pull_loading"));
		onRefreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		headerView.setText(infoResource.getStringId("pull_down"));
	}

	/** 开始加载下一页，正在加载时不重复 */
	public void onBottomRefreshExt() {
		if (bottomState != 1) {
			// State 1 is set before the listener runs, so another tap or call while loading is
			// ignored.
			onBottomRefreshComplete(1);
			onBottomRefreshListener.onRefresh();
		}
	}

	public void onBottomRefreshComplete(int state) {
		bottomState = state;
		// state must be 0 to 3, or the array lookup throws.
		footerView.setText(infoResource.getStringId(BOTTOM_TEXTS[state]));
	}

	public void removePullToRefreshLayout() {
		// This also disables the touch check, so no refresh fires once the header is gone.
		pullEnabled = false;
		removeHeaderView(headerView);
	}

	public void setBackToTopView(View backToTopView) {
		backToTopView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelection(0);
			}
		});
	}
}
