/*
 * Hands out images as Drawables through a single shared instance. Each request goes to the
 * AsyncTaskLoaderImage registered under the name "ImageCache", and the returned Bitmap is wrapped
 * in a BitmapDrawable built with the app's resources.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 以 Drawable 形式返回图片，加载与缓存交给 AsyncTaskLoaderImage
 */
public class ImageCache {

	public interface ImageCallback {
		public void onImageLoaded(Drawable image, String url);
	}

	private static ImageCache imageCache;

	private Context context;

	private ImageCache(Context context) {
		// Keeps only the application context, so the singleton does not hold on to whichever
		// context first created it.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (imageCache == null) {
			imageCache = new ImageCache(context);
		}
		return imageCache;
	}

	public static String formatUrl(String url, String size) {
		return AsyncTaskLoaderImage.formatUrl(url, size);
	}

	public void loadAsync(String url, final ImageCallback callback) {
		// Every ImageCache request uses the same named loader, so they all share one cache folder
		// path.
		AsyncTaskLoaderImage.getInstance(context, "ImageCache").loadAsync(url, new AsyncTaskLoaderImage.BitmapImageCallback() {

			@Override
			public void onImageLoaded(Bitmap image, String url) {
				// A failed load reaches the caller as a null Drawable. The callback runs on
				// whichever thread the loader used.
				callback.onImageLoaded(image == null ? null : new BitmapDrawable(context.getResources(), image), url);
			}
		});
	}
}
