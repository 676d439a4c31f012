/*
 * Drives the info app through real activities against the local forum server, chaining screens by
 * building each activity from the intent a click started. Helpers look up views by resource name,
 * follow each click with idle() so async results land, and flatten list rows into strings for
 * whole-row comparisons. Starts made from the application context are read from the application's
 * shadow and those made from an activity from that activity's shadow, which is why both nextApp
 * and next exist. Some cases stop and restart the server to check that failed requests leave the
 * screen as it was.
 */
package com.pelmevex.android.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.lowest.android.ui.module.ad.widget.AdView;
import com.brasanix.lowest.android.ui.module.plaza.activity.PlazaActivity;
import com.brasanix.lowest.android.ui.module.plaza.activity.PlazaSearchActivity;
import com.pelmevex.android.ServerTestCase;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.service.impl.InfoServiceImpl;
import com.pelmevex.android.ui.activity.channel.Channel1FragmentActivity;
import com.pelmevex.android.ui.activity.detail.*;
import com.pelmevex.android.ui.activity.detail.fragment.adapter.Detail1FragmentItemAdapter;
import com.pelmevex.android.ui.activity.helper.*;
import com.pelmevex.android.ui.activity.list.List4Activity;
import com.pelmevex.android.ui.activity.list.adpater.List4Adapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class InfoAppTest extends ServerTestCase {

	private Application app = RuntimeEnvironment.getApplication();

	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", "com.pelmevex.android");
	}

	private <T extends View> T view(Activity activity, String name) {
		// Unchecked cast: a wrong expected type fails only where the result is used.
		return (T) activity.findViewById(id(name));
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs create, start and resume; idle() then delivers what the activity's async
		// tasks posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Started with NEW_TASK from the application context. */
	private <T extends Activity> T nextApp(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	private void tap(View view) {
		view.performClick();
		idle();
	}

	private View row(ListView listView, int position) {
		// A new row on each call, with no reused view, so it shows the adapter's current data and
		// a click runs the listeners the adapter set on it.
		return listView.getAdapter().getView(position, null, listView);
	}

	private List<String> rows(ListView listView) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// A row becomes its visible texts joined by spaces; a footer row is just "More" or "No
			// more".
			rows.add(String.join(" ", texts(row(listView, i))));
		}
		return rows;
	}

	private ListView currentList(ViewPager pager, String name) {
		// instantiateItem at the current position returns that page's fragment, whose list is then
		// searched.
		Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		return (ListView) fragment.getView().findViewById(id(name));
	}

	private Channel1FragmentActivity channel() {
		// The launcher finishes at once and starts channel 1 from the application context.
		assertTrue(Robolectric.buildActivity(LaunchActivity.class).setup().get().isFinishing());
		return nextApp(Channel1FragmentActivity.class);
	}

	private List4Activity board1() {
		BoardModel boardModel = new BoardModel();
		boardModel.setBoardId(1);
		return start(List4Activity.class, new Intent().putExtra("boardModel", boardModel));
	}

	@Test
	public void launcherOpensChannelOneWhoseButtonsWork() {
		Channel1FragmentActivity channel = channel();
		assertEquals(4, ((ViewPager) view(channel, "channel_pager")).getAdapter().getCount());
		View screen = channel.getWindow().getDecorView();
		assertTrue(texts(screen).containsAll(Arrays.asList("General Discussion", "Books", "Travel", "Food", "1")));
		tap(view(channel, "channel_refresh_btn"));
		// After refresh the grid's first item is the very object cached for key 1, not a copy.
		Object firstBoard = ABMGlobalHelper.getInstance(app).getAllBoardCacheMap().get(1).get(0);
		assertSame(firstBoard, ((GridView) view(channel, "chanel1_item_gridview")).getAdapter().getItem(0));
		view(channel, "channel_share_btn").performClick();
		// The share button starts a chooser, and the send intent sits in its EXTRA_INTENT.
		Intent share = shadowOf(channel).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pelmevex: news"));
		view(channel, "channel_my_btn").performClick();
		// Logged out, the my button leads to login; once logged in, the same button opens the user
		// home.
		next(channel, UserLoginFragmentActivity.class);
		login("alice@example.com", "alice123");
		view(channel, "channel_my_btn").performClick();
		assertEquals(UserHomeFragmentActivity.class.getName(), shadowOf(channel).getNextStartedActivity().getComponent().getClassName());
		view(channel, "channel_plaza_btn").performClick();
		PlazaActivity plaza = next(channel, PlazaActivity.class);
		assertTrue(texts(plaza.getWindow().getDecorView()).contains("Forum 1  User 1"));
		// Back asks first: nothing finishes until the dialog's positive button, which finishes
		// both the channel and plaza screens.
		channel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(channel.isFinishing());
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(channel.isFinishing() && plaza.isFinishing());
	}

	@Test
	public void boardListPagesReloadsAndOpensTopics() {
		Channel1FragmentActivity channel = channel();
		((GridView) view(channel, "chanel1_item_gridview")).getChildAt(0).performClick();
		List4Activity list = nextApp(List4Activity.class);
		ListView listView = view(list, "list4_listview");
		List<String> rows = rows(listView);
		// 23 rows = pull-down header + ad + 20 topics + More footer.
		assertEquals(23, rows.size());
		assertEquals(Arrays.asList("Pull down to refresh", "Ad 3041"), rows.subList(0, 2));
		assertEquals("More", rows.get(22));
		tap(row(listView, 22));
		rows = rows(listView);
		// More loads page 2: 1 + 1 ad + 20 + 1 ad + 5 + 1 No more footer = 29, with the second ad
		// at index 22, where More was.
		assertEquals(29, rows.size());
		assertEquals("Ad 3041", rows.get(22));
		assertEquals("No more", rows.get(28));
		// A drag from y 10 to y 400 pulls the list down, which reloads only page 1 and brings the
		// count back to 23.
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		idle();
		assertEquals(23, listView.getAdapter().getCount());
		// Row 3 is the second topic (header 0, ad 1, topics from 2), so the detail pager opens at
		// item 1.
		row(listView, 3).performClick();
		Detail1FragmentActivity detail = nextApp(Detail1FragmentActivity.class);
		assertEquals(1, ((ViewPager) view(detail, "detail_pager")).getCurrentItem());
		// Search needs a login: the first click opens login, the same click afterwards opens
		// search.
		view(list, "list4_search_btn").performClick();
		next(list, UserLoginFragmentActivity.class);
		login("bob@example.com", "bob456");
		view(list, "list4_search_btn").performClick();
		next(list, PlazaSearchActivity.class);
		view(list, "list4_return_btn").performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void detailPagesTopicsWithRepliesAndPostsOne() {
		List4Activity list = board1();
		ListView listView = view(list, "list4_listview");
		row(listView, 3).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The controller is kept so the lifecycle can be cycled later to reload the replies.
		ActivityController<Detail1FragmentActivity> controller = Robolectric.buildActivity(Detail1FragmentActivity.class, intent).setup();
		Detail1FragmentActivity detail = controller.get();
		idle();
		ViewPager pager = view(detail, "detail_pager");
		ListView replies = currentList(pager, "detail1_listview");
		List<String> rows = rows(replies);
		// Row 0 holds the ad and topic title, then replies run from newest floor down to floor 1
		// at row 5, with No more at 6.
		assertTrue(rows.get(0).startsWith("Ad 3012 What phone do you use?"));
		assertTrue(rows.get(1).startsWith("Caroline Longname Floor 5"));
		assertTrue(rows.get(2).matches("Bob Floor 4 .* This reply was deleted"));
		assertTrue(rows.get(3).matches("Alice Floor 3 .* Bob I use a small phone, easy to carry. Agreed, small is better."));
		assertEquals("No more", rows.get(6));
		// Logged out, an avatar click shows a dialog whose positive button opens login.
		row(replies, 2).findViewById(id("comments_head")).performClick();
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		next(detail, UserLoginFragmentActivity.class);
		login("carol@example.com", "carol789");
		row(replies, 1).findViewById(id("comments_reply_item_btn")).performClick();
		Detail1ReplyActivity reply = next(detail, Detail1ReplyActivity.class);
		((EditText) view(reply, "detail1_reply_edit")).setText("Me too");
		tap(view(reply, "detail1_reply_send_btn"));
		assertTrue(reply.isFinishing());
		// Cycling the lifecycle reloads: the new reply is floor 6 quoting floor 5, and each older
		// reply moves down a row.
		controller.pause().stop().restart().start().resume();
		idle();
		assertTrue(rows(replies).get(1).matches("Caroline Longname Floor 6 .* Caroline Longname Battery life is what counts. Me too"));
		// Row 3 is now floor 4, whose author has id 2, so its avatar opens user 2's home.
		row(replies, 3).findViewById(id("comments_head")).performClick();
		assertEquals(2, next(detail, UserHomeFragmentActivity.class).getIntent().getLongExtra("userId", 0));
		pager.setCurrentItem(16);
		idle();
		View page = currentList(pager, "detail1_listview");
		assertEquals(View.GONE, page.findViewById(id("detail1_title")).getVisibility());
		assertTrue(texts(page).contains("Android"));
		// Reaching page 19 of the 20 loaded topics fetches board page 2: the pager grows to 25
		// pages and the list behind it to 29 rows.
		pager.setCurrentItem(19);
		idle();
		assertEquals(29, listView.getAdapter().getCount());
		assertEquals(25, pager.getAdapter().getCount());
		pager.setCurrentItem(23);
		idle();
		currentList(pager, "detail1_listview").findViewById(id("detail1_link_btn")).performClick();
		assertEquals("http://example.com/photo-guide", next(detail, WebViewClientActivity.class).getIntent().getStringExtra("weburl"));
	}

	@Test
	public void userHomeDeletesFavouritesAndPagesTheUsersReplies() throws Exception {
		login("bob@example.com", "bob456");
		// User 2 posts 21 replies, topics 8 to 28, so their reply list runs past one page.
		for (long topicId = 8; topicId <= 28; topicId++) {
			new PostsServiceImpl(app).replyTopic(1, topicId, 0, "Same here");
		}
		login("alice@example.com", "alice123");
		// Loads topic 3 of board 1 into the post cache so its favour count can be checked after
		// the delete.
		ABMGlobalHelper.getInstance(app).new GetInfoPostAsyncTask(1, 3, false).execute();
		idle();
		// With no intent the home shows the logged-in user's own favourites.
		UserHomeFragmentActivity home = start(UserHomeFragmentActivity.class, null);
		ListView favors = view(home, "user_home_listview");
		assertEquals(Arrays.asList("Pull down to refresh", "What phone do you use?", "My cat picture", "Big news today", "No more"), rows(favors));
		row(favors, 1).performClick();
		assertEquals(1, ((ViewPager) view(nextApp(Detail1FragmentActivity.class), "detail_pager")).getAdapter().getCount());
		// The delete updates the list, the server (2 left) and the cached post, whose favour count
		// drops to 0.
		tap(row(favors, 1).findViewById(id("user_my_favor_item_del_btn")));
		assertEquals(Arrays.asList("Pull down to refresh", "My cat picture", "Big news today", "No more"), rows(favors));
		assertEquals(2, new FavoriteServiceImpl(home).getUserFavoriteList(1, 1, 20).size());
		assertEquals(0, ABMGlobalHelper.getInstance(home).getAllPostCacheMap().get(1L).get(3L).getFavorNum());
		UserHomeFragmentActivity bobHome = start(UserHomeFragmentActivity.class, new Intent().putExtra("userId", 2L));
		view(bobHome, "user_home_reply_btn").performClick();
		UserMyReplyActivity bobReplies = next(bobHome, UserMyReplyActivity.class);
		ListView replies = view(bobReplies, "user_my_reply_listview");
		assertEquals("More", rows(replies).get(21));
		server.stop();
		// With the server down the tap fails and More stays, ready to tap again; after the restart
		// the same tap brings the list to 25 rows.
		tap(row(replies, 21));
		assertEquals("More", rows(replies).get(21));
		server.start(new URI(MCResource.getInstance(app).getString("mc_forum_base_request_domain_url")).getPort());
		tap(row(replies, 21));
		assertEquals(25, rows(replies).size());
		row(replies, 23).performClick();
		nextApp(Detail1FragmentActivity.class);
	}

	@Test
	public void recycledRowsKeepTheirOwnAvatarAndThumbnail() throws Exception {
		String img = MCResource.getInstance(app).getString("mc_forum_base_request_domain_url") + "img/";
		Bitmap first = cachedImage(img + "100x100/u1.png");
		// Answers no request, so the second reply's avatar is still loading when the first one's arrives.
		try (ServerSocket silent = new ServerSocket(0)) {
			List<ReplyModel> replies = new ArrayList<ReplyModel>();
			for (String iconUrl : new String[] {img, "http://localhost:" + silent.getLocalPort() + "/"}) {
				ReplyModel reply = new ReplyModel();
				reply.setIconUrl(iconUrl);
				reply.setIcon("xgsize/u1.png");
				replies.add(reply);
			}
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			Detail1FragmentItemAdapter adapter = new Detail1FragmentItemAdapter(activity, replies);
			View row = adapter.getView(0, null, null);
			adapter.getView(1, row, null);
			idle();
			assertNotSame(first, ((BitmapDrawable) ((ImageView) row.findViewById(id("comments_head"))).getDrawable()).getBitmap());
			List<InfoTopicModel> topics = new ArrayList<InfoTopicModel>();
			for (ReplyModel reply : replies) {
				topics.add(new InfoTopicModel());
				topics.get(topics.size() - 1).setBaseUrl(reply.getIconUrl());
				topics.get(topics.size() - 1).setImageUrl(reply.getIcon());
			}
			List4Adapter list4Adapter = new List4Adapter(activity, topics, LayoutInflater.from(activity), 20);
			// List4Adapter puts an ad at position 0, so topics 0 and 1 sit at positions 1 and 2.
			row = list4Adapter.getView(1, null, null);
			list4Adapter.getView(2, row, null);
			idle();
			assertNotSame(first, ((BitmapDrawable) ((ImageView) row.findViewById(id("list4_topic_thumbnail"))).getDrawable()).getBitmap());
		}
	}

	@Test
	public void list4AdapterPutsAnAdRowBeforeEachTwentyTopics() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<InfoTopicModel> topics = new ArrayList<InfoTopicModel>();
		// The adapter reads the given list itself, so later list changes reach getCount without a
		// notify; an empty list has no rows at all, not even an ad.
		List4Adapter adapter = new List4Adapter(activity, topics, LayoutInflater.from(activity), 20);
		assertEquals(0, adapter.getCount());
		for (int i = 0; i < 40; i++) {
			topics.add(new InfoTopicModel());
			topics.get(i).setTitle("Topic " + i);
		}
		// 40 topics + an ad before each block of 20 = 42; topic k sits at k + k / 20 + 1, e.g.
		// topic 20 at 22, and ads at 0 and 21 have no item.
		assertEquals(42, adapter.getCount());
		assertNull(adapter.getItem(0));
		assertSame(topics.get(0), adapter.getItem(1));
		assertNull(adapter.getItem(21));
		assertSame(topics.get(20), adapter.getItem(22));
		assertTrue(adapter.getView(21, null, null) instanceof AdView);
		assertEquals("Topic 20", texts(adapter.getView(22, null, null)).get(0));
		topics.subList(25, 40).clear();
		// Trimmed to 25 topics: 25 + 2 ads = 27.
		assertEquals(27, adapter.getCount());
	}

	@Test
	public void channelPagesFlipEdgesJumpBackAndTheAdButtonNeedsChannel1002() {
		Channel1FragmentActivity channel = channel();
		ViewPager pager = view(channel, "channel_pager");
		Button pageBtn1 = view(channel, "channel_page_btn1");
		Button pageBtn2 = view(channel, "channel_page_btn2");
		assertEquals(View.GONE, view(channel, "channel_ad_channel_btn").getVisibility());
		// Pages 0 and 3 are edges: at 2 only the second button shows, labelled "2", a move to 3
		// stays on 2, and a move to 0 settles on 1.
		pager.setCurrentItem(2);
		idleFor(500);
		assertEquals(View.GONE, pageBtn1.getVisibility());
		assertEquals(View.VISIBLE, pageBtn2.getVisibility());
		assertEquals("2", pageBtn2.getText().toString());
		pager.setCurrentItem(3);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(0);
		idleFor(500);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("1", pageBtn1.getText().toString());
		assertEquals(View.VISIBLE, pageBtn1.getVisibility());
		SharedPreferencesDB.getInstance(channel).setChannelId(1002);
		// A new activity is built after 1002 is stored, and only that one shows the ad button.
		Channel1FragmentActivity adChannel = Robolectric.buildActivity(Channel1FragmentActivity.class).setup().get();
		View adButton = view(adChannel, "channel_ad_channel_btn");
		assertEquals(View.VISIBLE, adButton.getVisibility());
		adButton.performClick();
		assertTrue(next(adChannel, WebViewClientActivity.class).getIntent().getStringExtra("weburl").endsWith("game/playGame?topicId=1"));
	}

	@Test
	public void listZeroOpensTheFirstTopicAndFetchesTheNextPageAtTheEnd() throws Exception {
		ABMSelectActivityHelper helper = ABMSelectActivityHelper.getInstance(app);
		Field infoService = ABMSelectActivityHelper.class.getDeclaredField("infoService");
		infoService.setAccessible(true);
		// Swaps the helper's private service for one reporting list id "0", under which
		// startListActivity skips the list and opens the detail at the first topic.
		infoService.set(helper, new InfoServiceImpl(app) {
			@Override
			public String getInfoListId() {
				return "0";
			}
		});
		ABMGlobalHelper globalHelper = ABMGlobalHelper.getInstance(app);
		globalHelper.asyncGetInfoTopic(1, 1, null).execute();
		idle();
		BoardModel boardModel = new BoardModel();
		boardModel.setBoardId(1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("boardModel", boardModel);
		helper.startListActivity(bundle);
		ViewPager pager = view(nextApp(Detail1FragmentActivity.class), "detail_pager");
		assertEquals(0, pager.getCurrentItem());
		// At index 4 the pager holds 6 pages; reaching the last one, index 5, grows it to 12, and
		// 5 is recorded as the detail position for board 1.
		pager.setCurrentItem(4);
		idle();
		assertEquals(6, pager.getAdapter().getCount());
		pager.setCurrentItem(5);
		idle();
		assertEquals(12, pager.getAdapter().getCount());
		assertEquals(5, (int) globalHelper.getDetailPositionNoListMap().get(1L));
	}

	@Test
	public void failedLoadsKeepTheListPageAndFailedDeletesKeepTheRow() throws Exception {
		List4Activity list = board1();
		ListView listView = view(list, "list4_listview");
		server.stop();
		// With the server down, More shows the connection toast and the 23 rows stay, More
		// included.
		tap(row(listView, 22));
		assertEquals("Cannot reach the forum server", ShadowToast.getTextOfLatestToast());
		assertEquals(23, listView.getAdapter().getCount());
		assertEquals("More", rows(listView).get(22));
		// Restarts on the port read through the activity's own resources.
		server.start(new URI(list.getString(list.getResources().getIdentifier("mc_forum_base_request_domain_url", "string", "com.pelmevex.android"))).getPort());
		tap(row(listView, 22));
		assertEquals(29, listView.getAdapter().getCount());
		login("alice@example.com", "alice123");
		UserHomeFragmentActivity bobHome = start(UserHomeFragmentActivity.class, new Intent().putExtra("userId", 2L));
		ListView favors = view(bobHome, "user_home_listview");
		// While logged in as user 1, deleting from user 2's favourites fails and leaves the row in
		// place.
		tap(row(favors, 1).findViewById(id("user_my_favor_item_del_btn")));
		assertEquals(Arrays.asList("Pull down to refresh", "Best of the month", "No more"), rows(favors));
	}
}
