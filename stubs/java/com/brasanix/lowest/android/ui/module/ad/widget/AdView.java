package com.brasanix.lowest.android.ui.module.ad.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Stand-in for the ad SDK's view: shows a plain placeholder instead of an ad. */
public class AdView extends RelativeLayout {

	private int imgAdWidth = 0;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showAd(int position) {
		removeAllViews();
		TextView text = new TextView(getContext());
		text.setText("Ad " + position);
		text.setTextColor(Color.parseColor("#333333"));
		text.setBackgroundColor(Color.parseColor("#DDDDDD"));
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		int width = imgAdWidth > 0 ? imgAdWidth : ViewGroup.LayoutParams.MATCH_PARENT;
		addView(text, new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setImgAdWidth(int width) {
		this.imgAdWidth = width;
	}
}
