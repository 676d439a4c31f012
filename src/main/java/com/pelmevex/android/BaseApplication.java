/*
 * Keeps a list of every live activity by registering lifecycle callbacks in onCreate, so
 * finishAllActivity can close them all at once.
 */
package com.pelmevex.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有打开的界面，退出时一起关闭
 */
public class BaseApplication extends Application {

	/**
	 * An activity is added when it is created and removed when it is destroyed; only the callbacks
	 * registered in onCreate change this list.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activityList.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public void finishAllActivity() {
		// Loops over a copy so that removals through onActivityDestroyed cannot disturb this
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}
}
