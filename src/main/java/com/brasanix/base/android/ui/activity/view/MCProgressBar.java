/*
 * A ProgressBar subclass built from layout XML attributes; its one added method, show, makes the
 * bar visible.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class MCProgressBar extends ProgressBar {

	public MCProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
