/*
 * Robolectric tests that drive the forum screens against the data ServerTestCase provides. They
 * cover splash start-up, opening topics and boards from home, reading posts, announcements in a
 * board list, login redirecting to a guarded screen, password recovery and reset, and the about
 * and settings screens. Views are found by resource name through MCResource, and list rows are
 * built straight from the adapter. idle or idleFor lets queued work finish before each test checks
 * texts, toasts, saved preferences and the activity started next.
 */
package com.brasanix.base.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.fragmentActivity.HomeTopicFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.lowest.base.manager.LowestManager;
import com.pelmevex.android.ServerTestCase;
import com.pelmevex.android.ui.activity.helper.LowestConfigImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ForumScreensTest extends ServerTestCase {

	static View view(Activity activity, String name) {
		// Ids are resolved by resource name at run time through MCResource rather than through
		// compiled constants.
		return activity.findViewById(MCResource.getInstance(activity).getViewId(name));
	}

	static View row(Activity activity, int position) {
		ListView listView = (ListView) view(activity, "mc_forum_topic_list");
		// Builds a fresh, unattached row from the adapter, so a click on it only acts if the
		// adapter sets the listener on the row itself.
		return listView.getAdapter().getView(position, null, listView);
	}

	@Test
	public void splashPreparesTheForumAndOpensTheHome() {
		// Clearing the key first shows that the splash screen writes it.
		SharedPreferencesDB.getInstance(RuntimeEnvironment.getApplication()).setForumKey("");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("demo-forum-key", SharedPreferencesDB.getInstance(splash).getForumKey());
		assertTrue(LowestManager.getInstance().getConfig() instanceof LowestConfigImpl);
		// Nothing starts at once; the home screen appears only after idleFor(1200).
		assertNull(shadowOf(splash).getNextStartedActivity());
		idleFor(1200);
		HomeTopicFragmentActivity home = next(splash, HomeTopicFragmentActivity.class);
		assertTrue(splash.isFinishing());
		// The home list must hold 21 rows after start-up.
		assertEquals(21, ((ListView) view(home, "mc_forum_topic_list")).getAdapter().getCount());
	}

	@Test
	public void homeOpensATopicAndABoard() {
		HomeTopicFragmentActivity home = Robolectric.buildActivity(HomeTopicFragmentActivity.class).setup().get();
		idle();
		Adapter adapter = ((ListView) view(home, "mc_forum_topic_list")).getAdapter();
		// The title is read before the click so the posts screen can be compared with the topic
		// that was tapped.
		String title = ((com.brasanix.forum.android.model.TopicModel) adapter.getItem(0)).getTitle();
		row(home, 0).performClick();
		PostsActivity posts = next(home, PostsActivity.class);
		assertEquals(title, ((TextView) view(posts, "mc_forum_posts_title_text")).getText().toString());
		assertTrue(texts(view(home, "mc_forum_board_box")).contains("Food"));
		((android.view.ViewGroup) view(home, "mc_forum_board_box")).getChildAt(0).performClick();
		TopicListFragmentActivity board = next(home, TopicListFragmentActivity.class);
		assertEquals("General Discussion", ((TextView) view(board, "mc_forum_title_text")).getText().toString());
	}

	@Test
	public void postsShowTheTopicAndItsRepliesNewestFirst() {
		// Board 1, topic 3 is opened directly, without going through a list.
		Intent intent = new Intent().putExtra("boardId", 1L).putExtra("topicId", 3L).putExtra("boardName", "General Discussion");
		PostsActivity posts = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
		idle();
		assertTrue(texts(view(posts, "mc_forum_posts_content_box")).contains("Post your phone and why you like it."));
		ListView listView = (ListView) view(posts, "mc_forum_posts_list");
		// The adapter count, less its two extra rows, must give five replies.
		assertEquals(5, listView.getAdapter().getCount() - 2);
		// Row 2 is a deleted reply, so its deleted marker must be visible.
		View deleted = listView.getAdapter().getView(2, null, listView);
		assertEquals(View.VISIBLE, deleted.findViewById(MCResource.getInstance(posts).getViewId("mc_forum_reply_deleted_text")).getVisibility());
		// The row texts are joined with | so that one contains check covers the author and body of
		// the reply at row 3.
		assertTrue(String.join("|", texts(listView.getAdapter().getView(3, null, listView))).contains("Bob: I use a small phone, easy to carry."));
	}

	@Test
	public void boardListShowsAnnouncementsFirstAndOpensThem() {
		Intent intent = new Intent().putExtra("boardId", 1L).putExtra("boardName", "General Discussion");
		TopicListFragmentActivity board = Robolectric.buildActivity(TopicListFragmentActivity.class, intent).setup().get();
		idle();
		Adapter adapter = ((ListView) view(board, "mc_forum_topic_list")).getAdapter();
		// The announcement row comes before the topics, and row 2 must be a topic with top flag 1.
		assertTrue(adapter.getItem(0) instanceof AnnoModel);
		assertEquals(1, ((com.brasanix.forum.android.model.TopicModel) adapter.getItem(2)).getTop());
		row(board, 0).performClick();
		AnnounceActivity anno = next(board, AnnounceActivity.class);
		assertTrue(texts(anno.getWindow().getDecorView()).contains("Maintenance on Friday"));
		row(board, 2).performClick();
		next(board, PostsActivity.class);
	}

	@Test
	public void loginShowsTheErrorThenOpensTheTarget() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// With nobody logged in, the interceptor returns false and opens login instead of
		// AboutActivity.
		assertFalse(LoginInterceptor.doInterceptor(host, AboutActivity.class, new HashMap<String, Serializable>()));
		UserLoginFragmentActivity login = next(host, UserLoginFragmentActivity.class);
		((EditText) view(login, "mc_forum_user_login_email_edit")).setText("alice@example.com");
		((EditText) view(login, "mc_forum_user_login_password_edit")).setText("wrong");
		view(login, "mc_forum_user_login_btn").performClick();
		idle();
		// A wrong password shows the server's error text as a toast.
		assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
		((EditText) view(login, "mc_forum_user_login_password_edit")).setText("alice123");
		view(login, "mc_forum_user_login_btn").performClick();
		idle();
		// A correct password stores user id 1, finishes login, and then opens the guarded
		// AboutActivity.
		assertEquals(1, SharedPreferencesDB.getInstance(login).getUserId());
		assertTrue(login.isFinishing());
		next(login, AboutActivity.class);
		// The forget-password link still opens its screen while login is finishing.
		view(login, "mc_forum_user_forget_password_text").performClick();
		next(login, ForgetPasswordActivity.class);
	}

	@Test
	public void forgotAndResetPassword() {
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		EditText email = (EditText) view(forget, "mc_forum_user_email_edit");
		email.setText("nobody@example.com");
		view(forget, "mc_forum_next_btn").performClick();
		idle();
		// An unknown email shows an error toast.
		assertEquals("No account has this email", ShadowToast.getTextOfLatestToast());
		email.setText("alice@example.com");
		view(forget, "mc_forum_next_btn").performClick();
		idle();
		// The static set holds the forget screen so the reset screen can finish it after saving.
		assertTrue(ForgetPasswordActivity.getForgetPasswordActivitySets().contains(forget));
		ResetPassowrdActivity reset = next(forget, ResetPassowrdActivity.class);
		Spanned desc = (Spanned) ((TextView) view(reset, "mc_forum_reset_text")).getText();
		// The email is the coloured span inside the reset description.
		ForegroundColorSpan span = desc.getSpans(0, desc.length(), ForegroundColorSpan.class)[0];
		assertEquals("alice@example.com", desc.subSequence(desc.getSpanStart(span), desc.getSpanEnd(span)).toString());
		EditText password = (EditText) view(reset, "mc_forum_user_register_password_edit");
		view(reset, "mc_forum_user_show_password_btn").performClick();
		// The show-password button switches the field to visible plain text.
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		password.setText("abc");
		view(reset, "mc_forum_save_btn").performClick();
		// Three characters fail the length check.
		assertEquals("The password must have 6 to 20 characters", ShadowToast.getTextOfLatestToast());
		password.setText("new pass");
		view(reset, "mc_forum_save_btn").performClick();
		// A space fails the allowed-character check.
		assertEquals("Use only letters, digits and underscores", ShadowToast.getTextOfLatestToast());
		password.setText("new_pass1");
		view(reset, "mc_forum_save_btn").performClick();
		idle();
		// A valid password is saved, login opens, and both password screens finish.
		assertEquals("Your password was changed; please log in", ShadowToast.getTextOfLatestToast());
		next(reset, UserLoginFragmentActivity.class);
		assertTrue(reset.isFinishing());
		assertTrue(forget.isFinishing());
		// The new password, MD5-hashed as the service takes it, must log in with no error code.
		assertNull(new UserServiceImpl(reset).loginUser("alice@example.com", MD5Util.toMD5("new_pass1")).getErrorCode());
	}

	@Test
	public void refusedResetShowsTheServerError() {
		// The server has no user 99, so the save is refused.
		Intent intent = new Intent().putExtra("userId", 99L).putExtra("email", "x@example.com");
		ResetPassowrdActivity reset = Robolectric.buildActivity(ResetPassowrdActivity.class, intent).setup().get();
		((EditText) view(reset, "mc_forum_user_register_password_edit")).setText("new_pass1");
		view(reset, "mc_forum_save_btn").performClick();
		idle();
		assertEquals("This user does not exist", ShadowToast.getTextOfLatestToast());
		// After a refusal, the reset screen stays open so the user can try again.
		assertFalse(reset.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndSettingsSwitchPictures() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The about screen must show the app name and the version text.
		assertTrue(texts(about.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Pelmevex", "1.0")));
		SettingFragmentActivity setting = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
		CheckBox picMode = (CheckBox) view(setting, "mc_forum_setting_pic_mode_box");
		// Picture mode starts checked, and one click turns it off and saves the preference
		// straight away.
		assertTrue(picMode.isChecked());
		picMode.performClick();
		assertFalse(SharedPreferencesDB.getInstance(setting).getPicModeFlag());
	}
}
