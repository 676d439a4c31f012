/*
 * Runs each case under Robolectric against a forum server freshly started from the seed file, with
 * the shared selection helper cleared and AsyncTask background work run on the calling thread. A
 * case drives the UI, calls idle() or idleFor() so that main-looper posts are delivered, and reads
 * the screen back through texts(). The login, image-cache and next-activity helpers all use the
 * same application context that the setup prepared.
 */
package com.pelmevex.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.forum.server.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the forum server replacement on fresh seed data before each test, at the port of
 * mc_forum_base_request_domain_url, and runs AsyncTasks in place so their results show after idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	/**
	 * Cases may stop and restart it to simulate a lost connection; stopServer stops it after each
	 * case.
	 */
	protected ForumServer server;

	@Before
	public void startServer() throws Exception {
		// Clears the static instance so no case gets the helper, or the services it holds, left
		// from the previous case.
		java.lang.reflect.Field helper = com.pelmevex.android.ui.activity.helper.ABMSelectActivityHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		String url = MCResource.getInstance(RuntimeEnvironment.getApplication()).getString("mc_forum_base_request_domain_url");
		// The port comes from the same URL resource the app requests, so the app reaches this
		// server without other changes.
		server = new ForumServer(new File("stubs/server/seed.json")).start(new URI(url).getPort());
		// Background work runs at once on the executing thread, while results posted to the main
		// looper still wait for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MCForumHelper.prepareToLaunchForum(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idle() {
		// Runs every task already due on the paused main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		// Moves the looper clock forward, running delayed posts that fall due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Loads the image of the server's img folder into the loaders' memory cache and returns it. */
	protected Bitmap cachedImage(String url) throws Exception {
		CompletableFuture<Bitmap> image = new CompletableFuture<Bitmap>();
		AsyncTaskLoaderImage.getInstance(RuntimeEnvironment.getApplication(), "test").loadAsync(url, (bitmap, u) -> image.complete(bitmap));
		// The callback completes the future; get waits at most 5 seconds and throws
		// TimeoutException if no bitmap comes.
		return image.get(5, TimeUnit.SECONDS);
	}

	protected static void login(String email, String password) {
		// The result is ignored, so a failed login shows up only as a later assertion failing.
		new UserServiceImpl(RuntimeEnvironment.getApplication()).loginUser(email, MD5Util.toMD5(password));
	}

	/** Starts the activity the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the oldest start not yet read from that activity, asserts its class, then builds
		// the activity from that intent and idles.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The texts of every visible TextView (and Button) under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// An invisible or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Button and EditText extend TextView, so their texts are collected too; children are
		// visited depth first in index order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
