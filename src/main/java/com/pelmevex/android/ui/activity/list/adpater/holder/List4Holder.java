/*
 * Plain holder of the thumbnail, time, title and nickname views of a topic row, filled through
 * setters and read back through getters. A getter returns null until its setter has been called.
 */
package com.pelmevex.android.ui.activity.list.adpater.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class List4Holder {

	private ImageView list4TopicThumbnail;
	private TextView list4TopicTime;
	private TextView list4TopicTitle;
	private TextView list4TopicUsernickname;

	public ImageView getList4TopicThumbnail() {
		return list4TopicThumbnail;
	}

	public void setList4TopicThumbnail(ImageView list4TopicThumbnail) {
		this.list4TopicThumbnail = list4TopicThumbnail;
	}

	public TextView getList4TopicTime() {
		return list4TopicTime;
	}

	public void setList4TopicTime(TextView list4TopicTime) {
		this.list4TopicTime = list4TopicTime;
	}

	public TextView getList4TopicTitle() {
		return list4TopicTitle;
	}

	public void setList4TopicTitle(TextView list4TopicTitle) {
		this.list4TopicTitle = list4TopicTitle;
	}

	public TextView getList4TopicUsernickname() {
		return list4TopicUsernickname;
	}

	public void setList4TopicUsernickname(TextView list4TopicUsernickname) {
		this.list4TopicUsernickname = list4TopicUsernickname;
	}
}
