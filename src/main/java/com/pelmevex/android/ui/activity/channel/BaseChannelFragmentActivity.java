/*
 * Channel home screen base: it wires a ViewPager whose first and last positions act as edge pages,
 * a row of optional toolbar buttons (share, my page, ad channel, plaza), a two-button page-number
 * flip animation, and a back-key exit dialog. onCreate prepares the forum launch, initData starts
 * the LowestManager singleton, and initWidgetActions attaches the listeners. Page selection flows
 * from ViewPageChangeListener into pageChangeAnim and then into pageAnimation, which swaps which
 * of the two page buttons is visible.
 */
package com.pelmevex.android.ui.activity.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmevex.android.ui.activity.BaseFragmentActivity;
import com.pelmevex.android.ui.activity.UserHomeFragmentActivity;
import com.pelmevex.android.ui.activity.WebViewClientActivity;
import com.pelmevex.android.ui.activity.helper.LowestConfigImpl;
import com.pelmevex.android.ui.widget.ABMCamera;
import com.pelmevex.android.util.MCAutogenShareHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.BoardService;
import com.brasanix.forum.android.service.ForumService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.lowest.android.ui.module.plaza.activity.PlazaActivity;
import com.brasanix.lowest.android.ui.module.plaza.activity.model.IntentPlazaModel;
import com.brasanix.lowest.base.manager.LowestManager;
import com.brasanix.update.android.os.service.helper.UpdateOSServiceHelper;

import java.util.List;

public class BaseChannelFragmentActivity extends BaseFragmentActivity {
	
	
	/**
	 * The pager and all buttons are never assigned in this class, and its initViews is empty, so
	 * they must be set elsewhere before initWidgetActions runs.
	 */
	protected ViewPager mPager;
	/**
	 * Number of real pages: positions 1..totlePage are real, while 0 and totlePage+1 are edge
	 * positions that onPageSelected bounces away from.
	 */
	protected int totlePage;
	/**
	 * Starts at 1, the first real page, because position 0 is an edge position.
	 */
	protected int currentPosition = 1;
	protected ImageButton channelAdChannelBtn;
	protected ImageButton channelPlazaBtn;
	protected ImageButton channelShareBtn;
	protected ImageButton channelMyBtn;
	protected ImageButton channelRefreshBtn;
	/**
	 * Only one of the two page buttons is visible at a time; it shows the current page number, and
	 * pageChangeAnim compares the new page against its text.
	 */
	protected Button channelPageBtn1;
	protected Button channelPageBtn2;
	protected TextView channelAppName;
	protected ForumModel forumModel;
	protected BoardService boardService;
	protected List<BoardModel> boardModelList;
	protected List<BoardCategoryModel> boardCategoryList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MCForumHelper.prepareToLaunchForum(this);
		
	}
	@Override
	protected void initData() {
		
		// Passes the application context, not the activity, to both the manager and its config.
		LowestManager.getInstance().init(this.getApplicationContext(), new LowestConfigImpl(this.getApplicationContext()));
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void initViews() {
	}
	
	@Override
	protected void initWidgetActions() {
		// mPager is used without a null check, so it must already be set; every button below is
		// optional and skipped when null.
		mPager.setOnPageChangeListener(new ViewPageChangeListener());
		
		if(channelShareBtn != null){
			channelShareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MCAutogenShareHelper.shareAppInfo(BaseChannelFragmentActivity.this);
				}
			});
		}
		
		if (channelMyBtn != null) {
			channelMyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The user home screen opens only when the interceptor returns true; otherwise
					// the click does nothing more.
					if (LoginInterceptor.doInterceptor(BaseChannelFragmentActivity.this, null, null)){
						Intent intent = new Intent();
						intent.setClass(BaseChannelFragmentActivity.this.getApplicationContext(), UserHomeFragmentActivity.class);
						// CLEAR_TOP reuses an existing user home instance and closes the
						// activities above it instead of stacking a second copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			});
		}
		
		
		
		if(channelAdChannelBtn != null){
			// The ad button is visible only when the stored channel id equals 1002; for any other
			// id it is GONE and takes no space.
			if(SharedPreferencesDB.getInstance(getApplicationContext()).getChannelId() == 1002){
				channelAdChannelBtn.setVisibility(View.VISIBLE);
			}else{
				channelAdChannelBtn.setVisibility(View.GONE);
			}
		}
		
		if(channelAdChannelBtn != null){
			channelAdChannelBtn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(BaseChannelFragmentActivity.this,
							WebViewClientActivity.class);
					Bundle bundle = new Bundle();
					// The URL comes from the string resource named mc_ad_channel_url and is passed
					// under the key weburl.
					bundle.putString("weburl", getResources().getString( BaseChannelFragmentActivity.this.infoResource.getStringId("mc_ad_channel_url")));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		
		if(channelPlazaBtn != null){
			channelPlazaBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(BaseChannelFragmentActivity.this, PlazaActivity.class);
		
					// The services are created anew on every click; the plaza model is filled from
					// the stored forum id, the forum key and the logged-in user id.
					ForumService forumService = new ForumServiceImpl();
					UserService userService = new UserServiceImpl(
							BaseChannelFragmentActivity.this.getApplicationContext());
				
					SharedPreferencesDB shareDB = SharedPreferencesDB
							.getInstance(BaseChannelFragmentActivity.this.getApplicationContext());
					
					IntentPlazaModel intentModel = new IntentPlazaModel();
					intentModel.setForumId(shareDB.getForumId());
					intentModel.setForumKey(forumService.getForumKey(BaseChannelFragmentActivity.this.getApplicationContext()));
					intentModel.setUserId(userService.getLoginUserId());
					
					// A single search type, 3, is the only one passed to the plaza screen.
					int searchTypes[] = {3};
					intentModel.setSearchTypes(searchTypes);
					intent.putExtra("plazaIntentModel", intentModel);
					BaseChannelFragmentActivity.this.startActivity(intent);
				}
			});
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用super，不保存fragment状态
	}
	
	
	protected void pageChangeAnim(int page) {
		// Whichever page button is currently visible is the one that rotates out.
		Button view = null;
		if (channelPageBtn1.getVisibility() == View.VISIBLE) {
			view = channelPageBtn1;
		} else {
			view = channelPageBtn2;
		}
		// The comparison is by text: if the visible button reads "2" and page is 3, it rotates out
		// and pageAnimation(3) finishes the swap; if page is 2 again, no animation starts.
		if (!(page + "").equals(view.getText())) {
			ABMCamera rotate = new ABMCamera(true);
			rotate.setAnimationListener(new pageAnimation(page));
			view.startAnimation(rotate);
		}
	}
	protected class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/* 滑到首尾页时跳回相邻页，否则播放页码动画 */
		@Override
		public void onPageSelected(int position) {
			// The raw position is stored first; the edge branches then overwrite it with the
			// neighbouring real page.
			currentPosition = position;
			if (position == 0) {
				/* 如果向左露出第一个 就跳到下一个同时更换currentPosition */
				currentPosition = position + 1;
				// The jump moves the pager to position 1, so the user never rests on the empty
				// edge page.
				mPager.setCurrentItem(currentPosition);
			} else if (position == totlePage + 1) {
				/* 如果向右露出最后一个 就跳到前一个同时更换currentPosition */
				currentPosition = position - 1;
				// For example, with totlePage 3, reaching position 4 jumps back to position 3.
				mPager.setCurrentItem(currentPosition);
			} else {
				pageChangeAnim(position);
			}
		}

	}
	protected class pageAnimation implements Animation.AnimationListener {

		/**
		 * The page number that the incoming button will display once the first half of the flip
		 * ends.
		 */
		int page = 0;

		public pageAnimation(int page) {
			this.page = page;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Button view = null;
			// Visibility is read before any change: the button that was visible is hidden, and the
			// other one receives the new number.
			if (channelPageBtn1.getVisibility() == View.VISIBLE) {
				view = channelPageBtn2;
				channelPageBtn1.setVisibility(View.GONE);
				channelPageBtn2.setText(page + "");
			} else {
				view = channelPageBtn1;
				channelPageBtn2.setVisibility(View.GONE);
				channelPageBtn1.setText(page + "");
			}
			// ABMCamera(false) plays the second half on the newly shown button; no listener is
			// attached, so the chain stops here.
			ABMCamera rotate = new ABMCamera(false);
			view.startAnimation(rotate);
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;    //是否处理了按钮事件
		// Only the first down event of the back key is handled, so holding the key down does not
		// open several dialogs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(infoResource.getStringId("dialog_exit_title")).setIcon(android.R.drawable.ic_dialog_info);
			builder.setPositiveButton(infoResource.getStringId("dialog_confirm"), new DialogInterface.OnClickListener() {
						// Confirming logs out of the forum, stops the update notice service and
						// then finishes every activity, in that order; cancel only dismisses the
						// dialog.
						public void onClick(DialogInterface dialog, int which) {

							/* close forum  */
							MCForumHelper.LogoutForum(BaseChannelFragmentActivity.this);
							
							/* stop app update service*/
							UpdateOSServiceHelper.stopUpdateNoticeService(BaseChannelFragmentActivity.this);
							
							/* finish all activity */
							baseApplication.finishAllActivity();
						}
					}).setNegativeButton(infoResource.getStringId("dialog_cancel"), null).show();
			// The back press is reported as consumed, so the base class never sees this down
			// event.
			flag = true;
		} else {
			// All other key events go through the normal dispatch.
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	
}
