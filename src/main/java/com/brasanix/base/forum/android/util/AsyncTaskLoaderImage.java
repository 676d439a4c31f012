/*
 * Loads bitmaps by URL off the caller's thread, checking three places in order: a shared in-memory
 * map, a file in the cache folder named by the MD5 hash of the URL, and finally an HTTP download
 * that is first written to that file and then decoded from it. Loaders are kept per name in a
 * static map, and each one holds its own cache folder path. The memory map and the three-thread
 * pool are static, so every loader shares them. Every access to the memory map is guarded by
 * locking the map itself.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brasanix.forum.android.util.MD5Util;
import com.brasanix.lowest.base.utils.MCLibIOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片：先查内存缓存，再查文件缓存（MCLibIOUtil.getImageCachePath 下以 url 的 hash 为文件名），最后下载
 */
public class AsyncTaskLoaderImage {

	public interface BitmapImageCallback {
		public void onImageLoaded(Bitmap image, String url);
	}

	/**
	 * Keyed by the caller's chosen name; a name asked for again returns the loader created the
	 * first time, even if a different context is passed.
	 */
	private static Map<String, AsyncTaskLoaderImage> instances = new HashMap<String, AsyncTaskLoaderImage>();

	/**
	 * Keyed by the raw URL, not the hash, so recycleBitmaps and clearCache must be given the same
	 * URL strings that were passed to loadAsync.
	 */
	private static Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();

	/**
	 * At most three downloads or decodes run at once; later tasks wait in the pool's queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(3);

	private String cachePath;

	private AsyncTaskLoaderImage(Context context) {
		cachePath = MCLibIOUtil.getImageCachePath(context);
	}

	public static synchronized AsyncTaskLoaderImage getInstance(Context context, String name) {
		AsyncTaskLoaderImage loader = instances.get(name);
		if (loader == null) {
			loader = new AsyncTaskLoaderImage(context);
			instances.put(name, loader);
		}
		return loader;
	}

	/**
	 * 图片地址中的 xgsize 替换为所需尺寸，如 100x100
	 */
	public static String formatUrl(String url, String size) {
		// Replaces every occurrence, for example "a_xgsize.jpg" with size "100x100" gives
		// "a_100x100.jpg"; a URL without the marker is returned unchanged.
		return url.replace("xgsize", size);
	}

	public static String getHash(String url) {
		return MD5Util.toMD5(url);
	}

	/**
	 * 释放这些图片的内存缓存
	 */
	public static void recycleBitmaps(List<String> urls) {
		synchronized (memoryCache) {
			for (String url : urls) {
				memoryCache.remove(url);
			}
		}
	}

	public static void clearCache() {
		synchronized (memoryCache) {
			memoryCache.clear();
		}
	}

	/**
	 * 回调可能在后台线程中执行，加载失败时 image 为 null
	 */
	public void loadAsync(final String url, final BitmapImageCallback callback) {
		Bitmap cached;
		synchronized (memoryCache) {
			cached = memoryCache.get(url);
		}
		// On a memory hit the callback runs at once on the calling thread, before loadAsync
		// returns.
		if (cached != null) {
			callback.onImageLoaded(cached, url);
			return;
		}
		executor.execute(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = loadBitmap(url);
				// A failed load is not cached, so asking for the same URL again retries the file
				// and the network.
				if (bitmap != null) {
					synchronized (memoryCache) {
						memoryCache.put(url, bitmap);
					}
				}
				// On this path the callback runs on a pool thread, so code that touches views must
				// hand the result to the UI thread itself.
				callback.onImageLoaded(bitmap, url);
			}
		});
	}

	private Bitmap loadBitmap(String url) {
		// The hash is appended directly to the path with no separator added, so the file lands
		// inside the cache folder only if that path ends with one.
		File file = new File(cachePath + getHash(url));
		try {
			// An existing cache file is decoded without any network access.
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// A status other than 200 returns null before any file is created.
				if (conn.getResponseCode() != 200) {
					return null;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				// read returns -1 at end of stream, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			// Removes a partly written file so the next attempt downloads again instead of
			// decoding a truncated image.
			file.delete();
			return null;
		}
	}
}
