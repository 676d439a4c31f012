/*
 * FragmentActivity counterpart of BaseActivity that also keeps the application object for
 * subclasses.
 */
package com.pelmevex.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brasanix.base.forum.android.util.MCResource;
import com.pelmevex.android.BaseApplication;

/**
 * 同 BaseActivity，另有 baseApplication
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected MCResource infoResource;

	protected BaseApplication baseApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoResource = MCResource.getInstance(this);
		// The cast requires the app's Application class to be BaseApplication or a subclass; any
		// other class throws ClassCastException here, before any hook runs.
		baseApplication = (BaseApplication) getApplication();
		initData();
		initViews();
		initWidgetActions();
	}

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void initWidgetActions();
}
