/*
 * download records the URL wanted for a view and serves a cached bitmap at once. Otherwise it
 * fetches on a two-thread pool, caches the result and posts it to the main looper. There the
 * bitmap is set only if the view still wants that URL. The URL map, cache and pool are static, so
 * all instances share them.
 */
package com.cydara.myepg.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the UI thread and sets them on the UI thread. Each view remembers the URL
 * it was last given, so a late image never lands in a recycled view that shows another URL now.
 * Fetched images stay in a memory cache by URL, so a view made anew for a URL shows its image at
 * once.
 */
public class ImageDownloader {
	public enum Mode { CORRECT }

	/**
	 * Two threads cap the number of parallel downloads; further requests wait in the pool's queue
	 * in order.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	// shared by every downloader, since adapters recycle views between instances
	private static final Map<ImageView, String> wantedUrls = new WeakHashMap<ImageView, String>();
	// bounded by the bitmaps' bytes: an eighth of the heap
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private Mode mode = Mode.CORRECT;

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * A null or empty URL clears the view.
	 */
	public void download(final String url, final ImageView imageView) {
		// WeakHashMap is not thread-safe, so every read and write of it, here and on the main
		// thread, locks on the map.
		synchronized (wantedUrls) {
			// This is recorded before the empty check, so clearing a view also cancels any fetch
			// still pending for its old URL.
			wantedUrls.put(imageView, url);
		}
		if (url == null || url.length() == 0) {
			imageView.setImageDrawable(null);
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = CommonUtils.getBitmapFromURL(url);
				if (bitmap != null) {
					// A failed fetch is not cached, so the next request for that URL tries the
					// network again.
					cache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					public void run() {
						synchronized (wantedUrls) {
							// The check runs on the main thread, after the view may have been
							// bound to another URL; a failed fetch that passes it sets null and
							// clears the view.
							if (!url.equals(wantedUrls.get(imageView))) {
								return;
							}
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
