/*
 * A plain holder with a getter and setter pair for each of eleven row widgets. These are the
 * preview, top icon and voice images, the title, publisher, reply/hit, last update time and
 * location texts, a location box, and two ad containers. It performs no lookup or binding itself,
 * so whoever builds a row must call the setters before the getters return anything useful.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 话题列表项的控件
 */
public class TopicAdapterHolder {

	/**
	 * Every field starts null, and each getter returns null until the matching setter has been
	 * called.
	 */
	private ImageView previewImage;
	private TextView topicLastUpdateTimeText;
	private TextView topicPublishUserText;
	private TextView topicReplyHitText;
	private TextView topicTitleText;
	private ImageView topIconImage;
	private LinearLayout locationBox;
	private TextView locationText;
	private ImageView topicVoiceImg;
	/**
	 * The two ad containers are set and read independently; nothing in this class links them.
	 */
	private RelativeLayout adViewBox;
	private RelativeLayout adViewHeaderBox;

	public ImageView getPreviewImage() {
		return previewImage;
	}

	public void setPreviewImage(ImageView previewImage) {
		this.previewImage = previewImage;
	}

	public TextView getTopicLastUpdateTimeText() {
		return topicLastUpdateTimeText;
	}

	public void setTopicLastUpdateTimeText(TextView topicLastUpdateTimeText) {
		this.topicLastUpdateTimeText = topicLastUpdateTimeText;
	}

	public TextView getTopicPublishUserText() {
		return topicPublishUserText;
	}

	public void setTopicPublishUserText(TextView topicPublishUserText) {
		this.topicPublishUserText = topicPublishUserText;
	}

	public TextView getTopicReplyHitText() {
		return topicReplyHitText;
	}

	public void setTopicReplyHitText(TextView topicReplyHitText) {
		this.topicReplyHitText = topicReplyHitText;
	}

	public TextView getTopicTitleText() {
		return topicTitleText;
	}

	public void setTopicTitleText(TextView topicTitleText) {
		this.topicTitleText = topicTitleText;
	}

	public ImageView getTopIconImage() {
		return topIconImage;
	}

	public void setTopIconImage(ImageView topIconImage) {
		this.topIconImage = topIconImage;
	}

	public LinearLayout getLocationBox() {
		return locationBox;
	}

	public void setLocationBox(LinearLayout locationBox) {
		this.locationBox = locationBox;
	}

	public TextView getLocationText() {
		return locationText;
	}

	public void setLocationText(TextView locationText) {
		this.locationText = locationText;
	}

	public ImageView getTopicVoiceImg() {
		return topicVoiceImg;
	}

	public void setTopicVoiceImg(ImageView topicVoiceImg) {
		this.topicVoiceImg = topicVoiceImg;
	}

	public RelativeLayout getAdViewBox() {
		return adViewBox;
	}

	public void setAdViewBox(RelativeLayout adViewBox) {
		this.adViewBox = adViewBox;
	}

	public RelativeLayout getAdViewHeaderBox() {
		return adViewHeaderBox;
	}

	public void setAdViewHeaderBox(RelativeLayout adViewHeaderBox) {
		this.adViewHeaderBox = adViewHeaderBox;
	}
}
