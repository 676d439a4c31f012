/*
 * Sets a TextView's text with a single span of characters drawn in a color resource looked up by
 * name.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class MCColorUtil {

	/**
	 * 将 text 的 start 到 end 之间的字符设为名为 colorName 的颜色
	 */
	public static void setTextViewPart(Context context, TextView textView, String text, int start, int end, String colorName) {
		SpannableString spannable = new SpannableString(text);
		// Looks up the color name in the application package through MCResource; a missing name
		// gives id 0, which getColor rejects with an exception.
		int color = context.getResources().getColor(MCResource.getInstance(context).getColorId(colorName));
		// Covers indices start up to end minus one, so start 2 and end 5 colors characters 2, 3
		// and 4.
		spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
	}
}
