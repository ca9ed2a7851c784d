/*
 * Loads images from URLs into ImageViews through two caches: an in-memory LRU of 40 bitmaps shared
 * by all loaders, and files in an images folder of the app's cache dir. displayImage records the
 * key each view wants, then either sets a cached bitmap at once or clears the view and hands the
 * fetch to a shared pool of three threads. getBitmap downloads the file when it is absent, and
 * decodeFile decodes it, scaled down when a size is given. The result goes into the memory cache
 * and is set on the UI thread only if the view still wants that key.
 */
package com.garleria.ruk.android.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs into ImageViews. Images are fetched off the UI thread, kept in a
 * memory cache and as files in the app's cache dir, and set on the view on the UI thread, unless
 * the view has been given another URL meanwhile (a recycled list row).
 */
public class ImageLoader {

	public static final String TAG = "ImageLoader";

	private static final int MEMORY_CACHE_ENTRIES = 40;

	/**
	 * Access order (the true argument) plus removeEldestEntry make an LRU cache: each get moves an
	 * entry to the end, and a put that takes the size to 41 drops the least recently used entry.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				private static final long serialVersionUID = 1L;

				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MEMORY_CACHE_ENTRIES;
				}
			});

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Weak keys let views that are gone be collected; the value is the key of the last image asked
	 * for on that view.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView) {
		displayImage(url, imageView, 0);
	}

	/**
	 * size 0 decodes the image whole; a larger size halves it while both sides stay at least size
	 * pixels.
	 */
	protected void displayImage(final String url, final ImageView imageView, final int size) {
		// The size is part of the key, so one URL decoded at two sizes is cached as two bitmaps.
		final String key = url + "#" + size;
		// Recorded before any early return, so an older load still running for this view sees a
		// different key and does not overwrite it.
		imageViews.put(imageView, key);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clearing stops a recycled row from showing its previous image while the new one loads,
		// and leaves the view empty for a null or empty URL.
		imageView.setImageDrawable(null);
		if (url == null || url.length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url, size);
				if (loaded == null) {
					return;
				}
				memoryCache.put(key, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the UI thread, so a view given another URL in the meantime is
						// left alone.
						if (key.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url, int size) {
		// Files are named by the URL's hashCode and shared across sizes; each size is decoded from
		// the same download.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setInstanceFollowRedirects(true);
					InputStream is = conn.getInputStream();
					try {
						// Writing to a temporary file and renaming it afterwards means a download
						// cut off partway never leaves a file under the final name.
						File part = File.createTempFile(file.getName() + ".part", null, cacheDir);
						OutputStream os = new FileOutputStream(part);
						try {
							byte[] buffer = new byte[8192];
							int n;
							while ((n = is.read(buffer)) != -1) {
								os.write(buffer, 0, n);
							}
						} finally {
							os.close();
						}
						part.renameTo(file);
					} finally {
						is.close();
					}
				} finally {
					conn.disconnect();
				}
			}
			Bitmap bitmap = decodeFile(file, size);
			if (bitmap == null) {
				// A file that does not decode is deleted so the next request downloads it again.
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			Log.e(TAG, "Cannot load image " + url + ": " + e.toString());
			return null;
		}
	}

	private static Bitmap decodeFile(File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (size > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int scale = 1;
			// For a 1000 by 600 image and size 200, scale becomes 2 (500 by 300) and stops there
			// because 600/4 is 150, under 200.
			while (options.outWidth / (scale * 2) >= size && options.outHeight / (scale * 2) >= size) {
				scale *= 2;
			}
			// A fresh Options is used so inJustDecodeBounds from the first pass does not stop this
			// decode from returning pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * Empties the memory cache and deletes the cached files.
	 */
	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
