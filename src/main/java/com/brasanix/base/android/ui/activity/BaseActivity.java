/*
 * Acts as a template base for the forum screens. onCreate sets resource and then calls initData,
 * initViews and initWidgetActions in that order. Subclasses read the intent in the first hook,
 * bind views in the second, and attach listeners and start tasks in the third. Shared helpers
 * cover toasts, a progress dialog tied to a task, hiding the keyboard, and addContentViews, which
 * renders text and image fragments and records each image URL. onDestroy dismisses the dialog and
 * recycles whatever URLs the subclass reports.
 */
package com.brasanix.base.android.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.TopicContentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛界面基类：依次执行 initData、initViews、initWidgetActions
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Looks up resource ids by name. It is assigned before initData, so all three hooks can use
	 * it.
	 */
	protected MCResource resource;

	/**
	 * addContentViews 加载过的图片
	 */
	protected List<String> contentImgUrls = new ArrayList<String>();

	/**
	 * Only the latest dialog is kept. A second showProgressDialog call replaces the reference, so
	 * hideProgressDialog then dismisses only that newer one.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resource = MCResource.getInstance(this);
		initData();
		initViews();
		initWidgetActions();
	}

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void initWidgetActions();

	/**
	 * 界面关闭时释放这些图片
	 */
	protected abstract List<String> getRecycledImgUrls();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing when the screen closes, for example while a
		// task is still running.
		hideProgressDialog();
		List<String> recycledImgUrls = getRecycledImgUrls();
		// A null list means the subclass has nothing to recycle.
		if (recycledImgUrls != null) {
			AsyncTaskLoaderImage.recycleBitmaps(recycledImgUrls);
		}
	}

	protected void back() {
		finish();
	}

	protected void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus, and then there is no window token to
		// hide the keyboard from.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	protected void warnMessageById(String name) {
		Toast.makeText(this, resource.getStringId(name), Toast.LENGTH_SHORT).show();
	}

	protected void warnMessageByStr(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 取消进度框时同时取消任务
	 */
	protected void showProgressDialog(String name, final AsyncTask<?, ?, ?> task) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(resource.getStringId(name)));
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog (back key or touch outside) cancels the task with
				// interruption, so its onPostExecute does not run.
				task.cancel(true);
			}
		});
		progressDialog.show();
	}

	protected void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示内容片段：文字为 TextView，图片为 ImageView，图片模式关闭时只显示占位图
	 */
	protected void addContentViews(LinearLayout layout, List<TopicContentModel> contentList) {
		// Clears earlier children first, so a reused layout such as a recycled list row does not
		// pile up old content.
		layout.removeAllViews();
		for (TopicContentModel contentModel : contentList) {
			// Type 0 is text. Every other type is treated as an image.
			if (contentModel.getType() == 0) {
				TextView textView = new TextView(this);
				textView.setTextColor(getResources().getColor(resource.getColorId("mc_forum_text_color")));
				textView.setText(contentModel.getInfor());
				layout.addView(textView);
			} else {
				final ImageView imageView = new ImageView(this);
				// The placeholder is shown at once and stays if picture mode is off, the load
				// fails, or the loaded image is null.
				imageView.setImageResource(resource.getDrawableId("mc_forum_x_img"));
				layout.addView(imageView);
				if (SharedPreferencesDB.getInstance(this).getPicModeFlag()) {
					// The image address is built from base URL plus infor, then passed through
					// formatUrl with the size "320x480".
					String imgUrl = AsyncTaskLoaderImage.formatUrl(contentModel.getBaseUrl() + contentModel.getInfor(), "320x480");
					// The URL is recorded before the load starts, so it is recycled on destroy
					// even if the load is still pending.
					contentImgUrls.add(imgUrl);
					AsyncTaskLoaderImage.getInstance(this, "content").loadAsync(imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

						@Override
						public void onImageLoaded(final Bitmap image, String url) {
							// The callback may arrive off the UI thread, so the ImageView is
							// updated through runOnUiThread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (image != null) {
										imageView.setImageBitmap(image);
									}
								}
							});
						}
					});
				}
			}
		}
	}
}
