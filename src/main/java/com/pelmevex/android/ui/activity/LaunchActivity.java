/*
 * Entry activity with no screen of its own that only hands over to the channel activity.
 */
package com.pelmevex.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.pelmevex.android.ui.activity.helper.ABMSelectActivityHelper;

/**
 * 资讯入口：准备论坛配置，打开配置的频道界面
 */
public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MCForumHelper.prepareToLaunchForum(getApplicationContext());
		// It passes null as the bundle; finish then removes this activity from the back stack, so
		// Back does not return to it.
		ABMSelectActivityHelper.getInstance(getApplicationContext()).startChannelActivity(null);
		finish();
	}
}
