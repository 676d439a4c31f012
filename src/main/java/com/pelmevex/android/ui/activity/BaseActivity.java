/*
 * Base activity that loads the MCResource lookup and then hands creation to three subclass hooks.
 */
package com.pelmevex.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brasanix.base.forum.android.util.MCResource;

/**
 * 资讯界面基类：依次执行 initData、initViews、initWidgetActions
 */
public abstract class BaseActivity extends Activity {

	protected MCResource infoResource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the hooks run, so initData and initViews can already resolve layout and view
		// ids through it.
		infoResource = MCResource.getInstance(this);
		initData();
		// Subclasses call setContentView in initViews, so this order lets initWidgetActions find
		// their views by id.
		initViews();
		initWidgetActions();
	}

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void initWidgetActions();
}
