/*
 * Calls the user, posts, favourite, info and string services directly against the local forum
 * server, which ServerTestCase restarts on seed data before each case, so logins, resets and
 * deletions never reach the next case. Failures come back as error-code strings, either on a
 * returned model or as the method's own result, and null means success. Every password is sent as
 * the MD5 hash of its plain text.
 */
package com.brasanix.forum.android.service;

import android.content.Context;

import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.forum.android.util.StringUtil;
import com.pelmevex.android.ServerTestCase;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.service.impl.InfoServiceImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

public class ForumServicesTest extends ServerTestCase {

	/**
	 * Built per test instance, since JUnit creates a new instance for each case.
	 */
	private Context context = RuntimeEnvironment.getApplication();

	private UserService userService = new UserServiceImpl(context);

	@Test
	public void loginKeepsTheSessionOnlyForTheRightPassword() {
		// A wrong password reports login_fail and leaves isLogin false; only the seeded password
		// logs user 1 in.
		assertEquals("login_fail", userService.loginUser("alice@example.com", MD5Util.toMD5("wrong")).getErrorCode());
		assertFalse(userService.isLogin());
		assertNull(userService.loginUser("alice@example.com", MD5Util.toMD5("alice123")).getErrorCode());
		assertTrue(userService.isLogin());
		assertEquals(1, userService.getLoginUserId());
	}

	@Test
	public void resetReplacesThePassword() {
		assertEquals(1, userService.getUserInfoByEmail("alice@example.com").getUserId());
		assertEquals("email_not_exist", userService.getUserInfoByEmail("nobody@example.com").getErrorCode());
		// An unknown id returns the error code itself; after a successful reset only the new
		// password works.
		assertEquals("user_not_exist", userService.getResetPassword(99, MD5Util.toMD5("newpass1")));
		assertNull(userService.getResetPassword(1, MD5Util.toMD5("newpass1")));
		assertEquals("login_fail", userService.loginUser("alice@example.com", MD5Util.toMD5("alice123")).getErrorCode());
		assertNull(userService.loginUser("alice@example.com", MD5Util.toMD5("newpass1")).getErrorCode());
	}

	@Test
	public void boardListPagesWithAnnouncementsFirst() {
		PostsService postsService = new PostsServiceImpl(context);
		// Board 1 holds 25 topics: page 1 of size 20 returns 22 entries because announcements fill
		// indexes 0 and 1, and index 2 is the first topic, on top with hasNext 1.
		List<TopicModel> first = postsService.getTopicList(1, 1, 20);
		assertEquals(22, first.size());
		assertTrue(first.get(0) instanceof AnnoModel);
		assertEquals(1, first.get(2).getTop());
		assertEquals(1, first.get(2).getHasNext());
		List<TopicModel> second = postsService.getTopicList(1, 2, 20);
		// Page 2 carries the other 25 - 20 = 5 topics, no announcements, and hasNext 0.
		assertEquals(5, second.size());
		assertEquals(0, second.get(0).getHasNext());
		// The info service reports the same total of 25 and echoes page 2.
		List<InfoTopicModel> infoTopics = new InfoServiceImpl(context).getInfoTopicList(1, 2, 20);
		assertEquals(25, infoTopics.get(0).getTotalNum());
		assertEquals(2, infoTopics.get(0).getPage());
	}

	@Test
	public void callsNeedingLoginFailWithoutIt() {
		FavoriteService favoriteService = new FavoriteServiceImpl(context);
		// Without a login the list call returns one model holding not_login, while the delete
		// returns the code directly.
		assertEquals("not_login", favoriteService.getUserFavoriteList(1, 1, 20).get(0).getErrorCode());
		assertEquals("not_login", favoriteService.delFavoriteTopic(3, 1));
		// Once the server is stopped, a request yields connection_fail instead of throwing.
		server.stop();
		assertEquals("connection_fail", new PostsServiceImpl(context).getTopicList(0, 1, 20).get(0).getErrorCode());
	}

	@Test
	public void deletingAFavouriteRemovesItOnce() {
		login("alice@example.com", "alice123");
		FavoriteService favoriteService = new FavoriteServiceImpl(context);
		assertEquals(3, favoriteService.getUserFavoriteList(1, 1, 20).size());
		assertNull(favoriteService.delFavoriteTopic(3, 1));
		assertEquals(2, favoriteService.getUserFavoriteList(1, 1, 20).size());
		// Deleting the same favourite again returns favor_not_exist.
		assertEquals("favor_not_exist", favoriteService.delFavoriteTopic(3, 1));
	}

	@Test
	public void passwordRuleTakesLettersDigitsAndUnderscore() {
		assertTrue(StringUtil.isPwdMatchRule("abc_123"));
		// A space or a hyphen anywhere breaks the rule.
		assertFalse(StringUtil.isPwdMatchRule("abc 123"));
		assertFalse(StringUtil.isPwdMatchRule("pass-word"));
	}
}
