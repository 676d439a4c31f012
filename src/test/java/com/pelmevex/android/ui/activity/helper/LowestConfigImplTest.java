/*
 * Tests LowestConfigImpl by driving SDK screens under Robolectric and checking what each tap
 * starts, shares or returns. Before each test, initConfig builds a new config and registers it
 * with the LowestManager singleton. The screens read the config from that singleton in onCreate,
 * so their buttons call into the config under test. The helpers find a view by its text, click it
 * and read the next started intent from the application's shadow. Tests that need a session call
 * the inherited login() first.
 */
package com.pelmevex.android.ui.activity.helper;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.forum.android.db.LocationDBUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.lowest.android.ui.module.game.activity.GameCenterActivity;
import com.brasanix.lowest.android.ui.module.plaza.activity.PlazaActivity;
import com.brasanix.lowest.android.ui.module.plaza.activity.PlazaSearchActivity;
import com.brasanix.lowest.android.ui.module.plaza.activity.model.IntentPlazaModel;
import com.brasanix.lowest.base.config.LowestConfig;
import com.brasanix.lowest.base.manager.LowestManager;
import com.pelmevex.android.ServerTestCase;
import com.pelmevex.android.ui.activity.UserHomeFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LowestConfigImplTest extends ServerTestCase {

	private Application app = RuntimeEnvironment.getApplication();

	private LowestConfig config;

	@Before
	public void initConfig() {
		// Build and register the config before any activity is built, because each screen fetches
		// it from the manager during onCreate.
		config = new LowestConfigImpl(app);
		LowestManager.getInstance().init(app, config);
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first TextView
	 * whose text equals the given string, or null. Buttons extend TextView, so a button is found
	 * by its label.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void tap(Activity activity, String text) {
		// If no view has the text, find returns null and performClick throws NullPointerException,
		// which fails the test.
		find(activity.getWindow().getDecorView(), text).performClick();
		idle();
	}

	/**
	 * Clicks every adapter position whose item equals the title, passing a null view and using the
	 * position as the id; if nothing matches, nothing is clicked.
	 */
	private static void pick(ListView listView, String title) {
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			if (title.equals(listView.getAdapter().getItem(i))) {
				listView.performItemClick(null, i, i);
			}
		}
	}

	private String started() {
		// getNextStartedActivity removes the intent it returns, so each check consumes one start
		// and a later check sees only starts made after it.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void plazaHandsItsTapsToTheHooks() {
		IntentPlazaModel model = new IntentPlazaModel();
		model.setForumId(1);
		// The model goes under the "plazaIntentModel" key, which is the key the plaza screen
		// reads; setup() runs the lifecycle through onCreate, so the buttons exist after this
		// line.
		PlazaActivity plaza = Robolectric.buildActivity(PlazaActivity.class, new Intent().putExtra("plazaIntentModel", model)).setup().get();
		tap(plaza, "About");
		assertEquals(AboutActivity.class.getName(), started());
		tap(plaza, "Settings");
		assertEquals(SettingFragmentActivity.class.getName(), started());
		// With no session, Personal is expected to open the login screen; after login the same tap
		// opens the user home screen.
		tap(plaza, "Personal");
		assertEquals(UserLoginFragmentActivity.class.getName(), started());
		login("alice@example.com", "alice123");
		tap(plaza, "Personal");
		assertEquals(UserHomeFragmentActivity.class.getName(), started());
		tap(plaza, "Game centre");
		assertEquals(GameCenterActivity.class.getName(), started());
		tap(plaza, "Web link");
		// The web link item is expected to start no activity.
		assertNull(started());
		tap(plaza, "Search");
		// Search is started by the plaza itself rather than by a config hook, and it is read here
		// from the activity's shadow.
		assertEquals(PlazaSearchActivity.class.getName(), shadowOf(plaza).getNextStartedActivity().getComponent().getClassName());
		// Back goes through onPlazaBackPressed; the plaza finishes if the hook finishes it or if
		// the hook returns false and the default back handling runs.
		plaza.onBackPressed();
		assertTrue(plaza.isFinishing());
	}

	@Test
	public void searchNeedsALoginAndOpensOnlyTopics() {
		IntentPlazaModel model = new IntentPlazaModel();
		// The single type 3 is sent to the server as the searchTypes value "3".
		model.setSearchTypes(new int[] { 3 });
		PlazaSearchActivity search = Robolectric.buildActivity(PlazaSearchActivity.class, new Intent().putExtra("plazaIntentModel", model)).setup().get();
		// The child indexes follow the search screen's layout order: 0 is the keyword field, 1 is
		// the Search button and 2 is the result list.
		ViewGroup layout = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
		EditText keyword = (EditText) layout.getChildAt(0);
		ListView results = (ListView) layout.getChildAt(2);
		keyword.setText("phone");
		tap(search, "Search");
		// Before login, the search is expected to stop at the login screen instead of sending a
		// request.
		assertEquals(UserLoginFragmentActivity.class.getName(), started());
		login("alice@example.com", "alice123");
		tap(search, "Search");
		pick(results, "What phone do you use?");
		Intent posts = shadowOf(search).getNextStartedActivity();
		assertEquals(PostsActivity.class.getName(), posts.getComponent().getClassName());
		// The topic id and the author id come from the chosen result's topic_id and user_id
		// fields.
		assertEquals(3, posts.getLongExtra("topicId", 0));
		assertEquals(1, posts.getLongExtra("topicUserId", 0));
		keyword.setText("General");
		tap(search, "Search");
		assertEquals("General Discussion", results.getAdapter().getItem(0));
		pick(results, "General Discussion");
		// Unlike the topic above, picking this result is expected to start nothing.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void gameSharesItsPlayUrlAndIcon() throws Exception {
		login("alice@example.com", "alice123");
		GameCenterActivity games = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
		idle();
		// The parent of the name label is the game's row, so the Share lookup below stays within
		// that row.
		ViewGroup row = (ViewGroup) find(games.getWindow().getDecorView(), "Tetra Blocks").getParent();
		// The cache file name is the hash of the request domain plus "img/xgsize/a.png". The loop
		// waits for that file up to 100 times at 50 ms each, about 5 seconds in all, and stops
		// early once it exists.
		java.io.File icon = new java.io.File(com.brasanix.lowest.base.utils.MCLibIOUtil.getImageCachePath(app)
				+ com.brasanix.base.forum.android.util.AsyncTaskLoaderImage.getHash(com.brasanix.base.forum.android.util.MCResource.getInstance(app)
						.getString("mc_forum_base_request_domain_url") + "img/xgsize/a.png"));
		for (int i = 0; i < 100 && !icon.exists(); i++) {
			Thread.sleep(50);
		}
		((Button) find(row, "Share")).performClick();
		// Sharing starts a chooser, and its EXTRA_INTENT extra holds the actual send intent.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Tetra Blocks http://localhost:"));
		Uri url = Uri.parse(text.substring("Tetra Blocks ".length()));
		assertEquals("1", url.getQueryParameter("topicId"));
		// The shared link must not expose any of these four query parameters.
		for (String secret : new String[] {"userId", "forumKey", "imei", "imsi"}) {
			assertNull(url.getQueryParameter(secret));
		}
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		InputStream page = new URL(url.toString()).openStream();
		// The "\\A" delimiter makes the Scanner return the whole page as a single token.
		assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<h1>Tetra Blocks</h1>"));
	}

	@Test
	public void valuesComeFromTheStoredSessionAndLocation() {
		login("alice@example.com", "alice123");
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(app);
		// After login, the token comes from the stored session, while the forum key, forum id and
		// channel are fixed values.
		assertEquals(db.getAccessToken(), config.getAccessToken());
		assertEquals("demo-forum-key", config.getForumKey());
		assertEquals("1", config.getForumId());
		assertEquals("1001", config.getChannelNum());
		assertEquals(1, config.getUserId(app));
		// The location row is inserted for user 1, the id getUserId returned above, and
		// getLocation is expected to read it back.
		ContentValues row = new ContentValues();
		row.put("user_id", 1);
		row.put("latitude", 52.5);
		row.put("longitude", 13.4);
		row.put("addr_str", "Riverside Park");
		LocationDBUtil.getInstance(app).getWritableDatabase().insert(LocationDBUtil.TABLE_LOCATION, null, row);
		BDLocation location = config.getLocation();
		// A delta of 0 means the latitude must match exactly.
		assertEquals(52.5, location.getLatitude(), 0);
		assertEquals("Riverside Park", location.getAddrStr());
	}
}
