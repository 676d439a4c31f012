/*
 * Shows a screen with the installed app's version name and a back button; there is no data to load
 * and no content images to recycle.
 */
package com.brasanix.base.android.ui.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

	private Button backBtn;

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_about_activity"));
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		TextView versionText = (TextView) findViewById(resource.getViewId("mc_forum_about_version_text"));
		try {
			// Reads the version name of this app's own package (flags 0). If the lookup fails, the
			// text is left blank instead of the exception ending the screen.
			versionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			versionText.setText("");
		}
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		// Null tells BaseActivity.onDestroy to skip bitmap recycling, because this screen never
		// calls addContentViews.
		return null;
	}
}
