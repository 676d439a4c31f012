/*
 * Wait dialog whose content is replaced by a padded text view on each show(String) call.
 */
package com.pelmevex.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 只有一行提示文字的等待框
 */
public class ABMLoadDialog extends Dialog {

	public ABMLoadDialog(Context context, int theme) {
		super(context, theme);
		// Back presses cannot dismiss it, so the caller must close it.
		setCancelable(false);
	}

	public void show(String text) {
		TextView textView = new TextView(getContext());
		textView.setPadding(40, 40, 40, 40);
		textView.setText(text);
		setContentView(textView);
		show();
	}
}
