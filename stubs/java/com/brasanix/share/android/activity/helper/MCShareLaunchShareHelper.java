package com.brasanix.share.android.activity.helper;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the share service: hands the content to the system share chooser. */
public class MCShareLaunchShareHelper {

	public static void shareContent(String content, String url, String imageFilePath, Context context) {
		String text = ((content == null ? "" : content) + " " + (url == null ? "" : url)).trim();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_TEXT, text);
		send.setType("text/plain");
		if (imageFilePath != null && imageFilePath.length() > 0) {
			File file = new File(imageFilePath);
			if (file.exists()) {
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				send.setType("image/*");
			}
		}
		Intent chooser = Intent.createChooser(send, null);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
