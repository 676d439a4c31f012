package com.brasanix.lowest.base.config;

import android.content.Context;
import android.view.View;

import com.baidu.location.BDLocation;
import com.brasanix.lowest.module.game.model.WebGameModel;
import com.brasanix.lowest.module.plaza.model.PlazaAppModel;
import com.brasanix.lowest.module.plaza.model.SearchModel;

/** Stand-in for the base SDK's config: the hooks the app supplies to the SDK screens. */
public abstract class LowestConfig {

	public abstract long getUserId(Context ctx);

	public abstract void onAboutClick(Context context);

	public abstract void onAppItemClick(Context context, PlazaAppModel m);

	public abstract void onPersonalClick(Context ctx);

	public abstract boolean onPlazaBackPressed(Context ctx);

	public abstract void onSearchItemClick(Context context, SearchModel m);

	public abstract void onSetClick(Context ctx);

	public abstract void clickScreenShotImg(View view, String[] screenShotPaths);

	public abstract boolean isLogin(View v);

	public abstract void shareWebGame(View view, WebGameModel m);

	public abstract String getAccessToken();

	public abstract String getChannelNum();

	public abstract String getForumId();

	public abstract String getForumKey();

	public abstract BDLocation getLocation();

	public abstract String getSDKVersion();

	public abstract long getUserId();
}
