/*
 * Shows a full-screen splash for a fixed delay and then opens the home topic screen. onCreate
 * prepares the forum helper and the LowestManager singleton with the application context. It then
 * posts a delayed runnable on a Handler that starts HomeTopicFragmentActivity and finishes the
 * splash. onDestroy clears that Handler so the launch cannot fire after the splash is gone.
 * initViews sizes the background image to the screen width at a 1:1.5 ratio and gives any leftover
 * height to a bottom bar with a loading indicator.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasanix.base.android.ui.activity.fragmentActivity.HomeTopicFragmentActivity;
import com.pelmevex.android.ui.activity.helper.LowestConfigImpl;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.lowest.base.manager.LowestManager;
import com.brasanix.lowest.base.utils.PhoneUtil;

import java.util.List;

/**
 * 闪屏页
 *
 */
public class SplashScreen extends BaseActivity {
	private ImageView splashBackgroundImg;
	private RelativeLayout splashBottomLayout;
	private MCProgressBar splashLoadingImg;
	/**
	 * This value is read once, when onCreate posts the runnable, so changing it later does not
	 * alter a pending launch.
	 */
	public Long defaultDelayMillis = 1200L;
	/**
	 * The Handler is created when the activity is constructed, which happens on the main thread,
	 * so it posts to the main looper.
	 */
	private Handler handler = new Handler();

	/**Called when the activity is first created.*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MCForumHelper.prepareToLaunchForum(getApplicationContext());
        LowestManager.getInstance().init(getApplicationContext(), new LowestConfigImpl(getApplicationContext()));
        handler.postDelayed(new Runnable(){
            public void run() {
                Intent mainIntent = new Intent(SplashScreen.this, HomeTopicFragmentActivity.class);
                SplashScreen.this.startActivity(mainIntent);
                SplashScreen.this.finish();
            }
        }, defaultDelayMillis);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message, including the delayed launch,
		// so leaving the splash early does not open the home screen.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(resource.getLayoutId("mc_forum_splash_activity"));
		splashBackgroundImg = (ImageView) findViewById(resource.getViewId("mc_forum_splash_background_img"));
		splashBottomLayout = (RelativeLayout) findViewById(resource.getViewId("mc_forum_splash_bottom_layout"));		
		splashLoadingImg = (MCProgressBar) findViewById(resource.getViewId("mc_forum_splash_loading_img"));
		//屏幕分辨率
		int screenHeight = PhoneUtil.getDisplayHeight(this);
		int screenWidth = PhoneUtil.getDisplayWidth(this);
		// 获取1:1.5比例的长度
		int imgHeight = (int) (screenWidth*1.5);
		int bottomBoxHeight = screenHeight - imgHeight;
		//控制background大小
		RelativeLayout.LayoutParams imgLps = (RelativeLayout.LayoutParams) splashBackgroundImg.getLayoutParams();
		imgLps.width = screenWidth;
		imgLps.height = imgHeight;
		//如果小于等于imgHeight则隐藏splash_bottom_layout
		if(screenHeight <= imgHeight){
			splashBottomLayout.setVisibility(View.GONE);
		} else {	
			splashBottomLayout.getLayoutParams().width = screenWidth;
			splashBottomLayout.getLayoutParams().height = bottomBoxHeight;
			splashBottomLayout.setVisibility(View.VISIBLE);
			splashLoadingImg.show();
		}
	}

	@Override
	protected void initWidgetActions() {

	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
