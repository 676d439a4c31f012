package com.pelmevex.android;

import android.app.Activity;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.SplashScreen;
import com.pelmevex.android.ui.activity.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts a program's LAUNCHER activity under Robolectric against the forum server replacement,
 * follows the screens it opens, lets them load and prints what the last one shows.
 * Run with: mvn -q test -Dtest=ScreenRunner#forum (or #info)
 */
public class ScreenRunner extends ServerTestCase {

	@Test
	public void forum() throws Exception {
		show(SplashScreen.class);
	}

	@Test
	public void info() throws Exception {
		show(LaunchActivity.class);
	}

	private void show(Class<? extends Activity> launcher) throws Exception {
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		// Advances the paused main looper by two seconds, so delayed starts and loads run before
		// anything is checked.
		idleFor(2000);
		Intent intent;
		// A screen may start the next one either itself or through the application context, so
		// both queues are drained. The loop ends once neither has started anything.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null
				|| (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(next, intent).setup().get();
			idleFor(2000);
		}
		System.out.println("== " + activity.getClass().getSimpleName());
		for (String text : texts(activity.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
