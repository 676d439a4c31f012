/*
 * Shows the page whose address arrives in the weburl extra inside a WebView, with a back button
 * that closes the screen.
 */
package com.pelmevex.android.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在应用内打开 weburl
 */
public class WebViewClientActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		setContentView(infoResource.getLayoutId("web_view_layout"));
		webView = (WebView) findViewById(infoResource.getViewId("web_view"));
		// With a WebViewClient set, links the page follows load in this WebView instead of being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		// Loading starts in initViews, right after the WebView is found; initData has nothing to
		// prepare.
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}

	@Override
	protected void initWidgetActions() {
		findViewById(infoResource.getViewId("web_back_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
