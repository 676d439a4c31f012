/*
 * Checks the topic-list adapters by building rows straight from getView and reading the
 * TopicAdapterHolder kept in each row's tag. Topics come from one helper with neutral defaults,
 * which each case overrides where it needs to. Each case runs under the activity whose screen the
 * adapter expects. The cases cover how names, board names, marks and distances are shortened or
 * formatted, that a reused row ignores an image load that arrives late, and how announcement and
 * closed rows look and respond to a click.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;

import com.brasanix.base.android.ui.activity.AnnounceActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.TopicAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.HomeTopicFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.TopicModel;
import com.pelmevex.android.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TopicAdaptersTest extends ServerTestCase {

	/**
	 * Builds a topic whose title is always "Title", marked top (1), with an empty location and
	 * distance -1. Only the nickname, the board name and the hot, essence and type marks vary,
	 * unless a case sets more after the call.
	 */
	private static TopicModel topic(String nickName, String boardName, int hot, int essence, int type) {
		TopicModel topicModel = new TopicModel();
		topicModel.setUserNickName(nickName);
		topicModel.setBoardName(boardName);
		topicModel.setTitle("Title");
		topicModel.setHot(hot);
		topicModel.setEssence(essence);
		topicModel.setType(type);
		topicModel.setTop(1);
		topicModel.setLocation("");
		topicModel.setDistance(-1);
		return topicModel;
	}

	private static TopicAdapterHolder holder(BaseAdapter adapter, int position) {
		// Passes null for both the reused view and the parent, so every call inflates a new row;
		// the cast fails if the adapter tags its rows with anything else.
		return (TopicAdapterHolder) adapter.getView(position, null, null).getTag();
	}

	private static HomeTopicListAdapter home(Activity activity, TopicModel... topics) {
		// Arrays.asList wraps the varargs array, so this adapter's list is fixed in size.
		return new HomeTopicListAdapter(activity, Arrays.asList(topics), "", new Handler(), activity.getLayoutInflater(), 20, AsyncTaskLoaderImage.getInstance(activity, "test"));
	}

	@Test
	public void homeRowsCutNamesAndOrderTheMarks() {
		Activity activity = Robolectric.buildActivity(HomeTopicFragmentActivity.class).setup().get();
		HomeTopicListAdapter adapter = home(activity, topic("Caroline Longname", "General", 1, 1, 1), topic("Seven77", "News", 1, 0, 0));
		TopicAdapterHolder cut = holder(adapter, 0);
		// The 17-character nickname keeps its first 6 characters plus "...", while the 7-character
		// name in the second row is shown whole.
		assertEquals("Caroli...", cut.getTopicPublishUserText().getText().toString());
		// The board name is bracketed; "General" (7 characters) keeps 4 plus "...", while "News"
		// (4) stays whole.
		assertEquals("[Gene...]", cut.getTopicLastUpdateTimeText().getText().toString());
		Spanned title = (Spanned) cut.getTopicTitleText().getText();
		assertEquals("[Essence][Hot][Poll]Title", title.toString());
		// The marks come in the order essence, hot, poll, and the first colour span ends at 20,
		// the length of "[Essence][Hot][Poll]" (9 + 5 + 6), so the marks are coloured and the
		// title is not.
		assertEquals(20, title.getSpanEnd(title.getSpans(0, title.length(), ForegroundColorSpan.class)[0]));
		// The helper sets top to 1, yet the home list keeps the top icon hidden, unlike the board
		// list below.
		assertEquals(View.GONE, cut.getTopIconImage().getVisibility());
		TopicAdapterHolder whole = holder(adapter, 1);
		assertEquals("Seven77", whole.getTopicPublishUserText().getText().toString());
		assertEquals("[News]", whole.getTopicLastUpdateTimeText().getText().toString());
		assertEquals("[Hot]Title", whole.getTopicTitleText().getText().toString());
	}

	@Test
	public void homeRowsShowMetresUnderOneKilometreAndHideAnEmptyLocation() {
		Activity activity = Robolectric.buildActivity(HomeTopicFragmentActivity.class).setup().get();
		TopicModel near = topic("A", "B", 0, 0, 0);
		near.setLocation("Park");
		near.setDistance(850);
		TopicModel far = topic("A", "B", 0, 0, 0);
		far.setLocation("Park");
		far.setDistance(2500);
		HomeTopicListAdapter adapter = home(activity, near, far, topic("A", "B", 0, 0, 0));
		// 850 is under a kilometre and stays in metres, while 2500 shows as 2 km; location and
		// distance are separated by three spaces.
		assertEquals("Park   850 m", holder(adapter, 0).getLocationText().getText().toString());
		assertEquals("Park   2 km", holder(adapter, 1).getLocationText().getText().toString());
		// The third topic keeps the helper's empty location, so the whole location box is gone.
		assertEquals(View.GONE, holder(adapter, 2).getLocationBox().getVisibility());
	}

	@Test
	public void recycledRowsKeepTheirOwnThumbnail() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String img = MCResource.getInstance(activity).getString("mc_forum_base_request_domain_url") + "img/";
		Bitmap first = cachedImage(img + "100x100/a.png");
		// Answers no request, so the second topic's thumbnail is still loading when the first one's arrives.
		try (ServerSocket silent = new ServerSocket(0)) {
			List<TopicModel> topics = new ArrayList<TopicModel>();
			// The first base URL reaches the server's img folder, the second a socket that never
			// answers, so only the first thumbnail can finish loading.
			for (String baseUrl : new String[] {img, "http://localhost:" + silent.getLocalPort() + "/"}) {
				TopicModel topicModel = topic("A", "B", 0, 0, 0);
				topicModel.setBaseUrl(baseUrl);
				topicModel.setPicPath("xgsize/a.png");
				topics.add(topicModel);
			}
			AsyncTaskLoaderImage loader = AsyncTaskLoaderImage.getInstance(activity, "test");
			for (BaseAdapter adapter : new BaseAdapter[] {new HomeTopicListAdapter(activity, topics, "", new Handler(), activity.getLayoutInflater(), 20, loader),
					new TopicListAdapter(activity, topics, "", new Handler(), activity.getLayoutInflater(), 20, loader, null, null)}) {
				// The row starts position 0's load, then is reused for position 1 before idle()
				// delivers it; the late bitmap for position 0 must not land in a row now showing
				// position 1.
				View row = adapter.getView(0, null, null);
				adapter.getView(1, row, null);
				idle();
				assertNotSame(first, ((BitmapDrawable) ((TopicAdapterHolder) row.getTag()).getPreviewImage().getDrawable()).getBitmap());
			}
		}
	}

	@Test
	public void boardRowsShowThePinAnnouncementsAndTheClosedMark() {
		Intent intent = new Intent().putExtra("boardId", 1L).putExtra("boardName", "General Discussion");
		Activity activity = Robolectric.buildActivity(TopicListFragmentActivity.class, intent).setup().get();
		AnnoModel anno = new AnnoModel();
		anno.setAnnoId(7);
		anno.setAuthor("Admin");
		anno.setTitle("Rules");
		anno.setAnnoStartDate(0);
		TopicModel closed = topic("A", "B", 0, 0, 0);
		closed.setStatus(2);
		// An AnnoModel fits in a List<TopicModel>, so announcements share the topic list; the
		// ArrayList copy makes it resizable.
		List<TopicModel> topics = new ArrayList<TopicModel>(Arrays.asList(anno, closed));
		TopicListAdapter adapter = new TopicListAdapter(activity, topics, "General Discussion", new Handler(), activity.getLayoutInflater(), 20, AsyncTaskLoaderImage.getInstance(activity, "test"), null, null);
		TopicAdapterHolder annoRow = holder(adapter, 0);
		assertEquals("Admin", annoRow.getTopicPublishUserText().getText().toString());
		// An announcement row leaves the reply and hit text empty.
		assertEquals("", annoRow.getTopicReplyHitText().getText().toString());
		assertEquals("[Announcement]Rules", annoRow.getTopicTitleText().getText().toString());
		TopicAdapterHolder closedRow = holder(adapter, 1);
		// Status 2 brings the [Closed] mark, and here the top icon set by the helper is shown.
		assertEquals(View.VISIBLE, closedRow.getTopIconImage().getVisibility());
		assertEquals("[Closed]Title", closedRow.getTopicTitleText().getText().toString());
		// Clicking the announcement row starts AnnounceActivity with its id, 7, as the long extra
		// announceId.
		adapter.getView(0, null, null).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AnnounceActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getLongExtra("announceId", 0));
	}
}
