/*
 * Plain holder of view references for one comment row, including a nested block for a quoted
 * comment and a reply button. Callers fill each field through its setter after inflating the row
 * and read it back through its getter when binding data. No logic runs here and nothing is checked
 * for null, so a getter returns null until its matching setter has been called.
 */
package com.pelmevex.android.ui.activity.comments.adapter.holder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Comments1Holder {

	private ImageView commentsHead;
	private TextView commentsUsername;
	private TextView commentsTime;
	private TextView commentsFloor;
	/**
	 * The body is a LinearLayout container, not a TextView, so callers add child views to it
	 * rather than set text on it.
	 */
	private LinearLayout commentsContent;
	private TextView commentsQuoteUsername;
	private TextView commentsQuoteTime;
	private TextView commentsQuoteFloor;
	private TextView commentsQuoteContent;
	/**
	 * This is the container for the quoted block, so a caller can show or hide the whole quote at
	 * once while the quote text views are filled separately.
	 */
	private LinearLayout commentsQuoteLayout;
	private ImageButton commentsReplyItemBtn;

	public ImageView getCommentsHead() {
		return commentsHead;
	}

	public void setCommentsHead(ImageView commentsHead) {
		this.commentsHead = commentsHead;
	}

	public TextView getCommentsUsername() {
		return commentsUsername;
	}

	public void setCommentsUsername(TextView commentsUsername) {
		this.commentsUsername = commentsUsername;
	}

	public TextView getCommentsTime() {
		return commentsTime;
	}

	public void setCommentsTime(TextView commentsTime) {
		this.commentsTime = commentsTime;
	}

	public TextView getCommentsFloor() {
		return commentsFloor;
	}

	public void setCommentsFloor(TextView commentsFloor) {
		this.commentsFloor = commentsFloor;
	}

	public LinearLayout getCommentsContent() {
		return commentsContent;
	}

	public void setCommentsContent(LinearLayout commentsContent) {
		this.commentsContent = commentsContent;
	}

	public TextView getCommentsQuoteUsername() {
		return commentsQuoteUsername;
	}

	public void setCommentsQuoteUsername(TextView commentsQuoteUsername) {
		this.commentsQuoteUsername = commentsQuoteUsername;
	}

	public void setCommentsQuoteTime(TextView commentsQuoteTime) {
		this.commentsQuoteTime = commentsQuoteTime;
	}

	public void setCommentsQuoteFloor(TextView commentsQuoteFloor) {
		this.commentsQuoteFloor = commentsQuoteFloor;
	}

	public TextView getCommentsQuoteContent() {
		return commentsQuoteContent;
	}

	public void setCommentsQuoteContent(TextView commentsQuoteContent) {
		this.commentsQuoteContent = commentsQuoteContent;
	}

	public LinearLayout getCommentsQuoteLayout() {
		return commentsQuoteLayout;
	}

	public void setCommentsQuoteLayout(LinearLayout commentsQuoteLayout) {
		this.commentsQuoteLayout = commentsQuoteLayout;
	}

	public ImageButton getCommentsReplyItemBtn() {
		return commentsReplyItemBtn;
	}

	public void setCommentsReplyItemBtn(ImageButton commentsReplyItemBtn) {
		this.commentsReplyItemBtn = commentsReplyItemBtn;
	}
}
