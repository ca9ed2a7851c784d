/*
 * Loads an image from a URL on a background AsyncTask, scales it by a numeric type code and shows
 * it in an ImageView, caching the result in RukActivity.appThumbnails keyed by URL.
 * getBitmapAndStore clears the view first; onPostExecute fills it on the UI thread.
 */
package com.garleria.ruk.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.garleria.ruk.android.activity.RukActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtil {

	public static final String TAG = "ImageUtil";
	
	public void getBitmapAndStore(String url, int type, ImageView imageView) {

		if (RukActivity.appThumbnails.containsKey(url)) {
			imageView.setImageBitmap(RukActivity.appThumbnails.get(url));
		}

		
		Log.e(TAG,"Getting bitmap "+url);
		imageView.setImageBitmap(null);
		Log.e(TAG,"Set bitmap to null");
		
		GetImageTask getImageTask = new GetImageTask();
		Log.e(TAG,"Set task");
		// Argument order must be URL string, ImageView, Integer type, matching the casts in
		// doInBackground.
		getImageTask.execute(url, imageView, type);
	}

	private class GetImageTask extends AsyncTask<Object, Integer, Bitmap> {

		private String url;
		private ImageView imageView;
		private int imageType;

		@Override
		protected Bitmap doInBackground(Object... params) {
	
			Log.e(TAG,"IN TASK");
			
			// If a cast fails, the remaining fields keep their defaults, so a missing URL yields a
			// null bitmap.
			try  {
				this.url = (String) params[0];
				Log.e(TAG,"IN TASK 1: "+url);
				this.imageView = (ImageView) params[1];
				Log.e(TAG,"IN TASK 2: "+imageView);
				this.imageType = (Integer) params[2];
				Log.e(TAG,"IN TASK 3: "+imageType);
			} catch (Exception e) {
				Log.e(TAG, "You should pass a URL, ImageView and Integer to GetImageTask");
			}

			Bitmap bitmap = null;
			Log.e(TAG,"IN TASK: "+url);
			if(url != null) {
				InputStream in = null;
				try {
					in = (InputStream) new URL(url).getContent();
					bitmap = BitmapFactory.decodeStream(in);
					Log.e(TAG,"GOT BITMAP");
				} catch (MalformedURLException e) {
					Log.e(TAG, "Error getting image url: (" + url + ") : " + e.toString());
				} catch (IOException e) {
					Log.e(TAG, "Error getting image url: (" + url + ") : " + e.toString());
				} finally {
					// Closed in finally so the stream is released whether decoding succeeded or
					// threw.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							Log.e(TAG, "Error closing image stream: (" + url + ") : " + e.toString());
						}
					}
				}
			}
			
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			Log.e(TAG,"HERE POST EX");
			// A failed download leaves the view cleared and nothing cached.
			if (bitmap != null) {

				Log.e(TAG,"HERE BITMAP");
				// Scale according to the requested image type
				if (imageType == 52) {
					bitmap = Bitmap.createScaledBitmap(bitmap, 40, 29, false);
				} else if (imageType == 51) {
					bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
				} else if (imageType == 53) {
					// Type 53 scales to 40% of screen width with height 0.725 of that width, e.g.
					// width 480 gives 192 by 139; codes other than 51, 52 and 53 keep the original
					// size.
					int width = (int) (RukActivity.SCREEN_WIDTH / 2.5);
					int height = (int) (width * 0.725);
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
				}

				RukActivity.appThumbnails.put(this.url, bitmap);
				Log.e(TAG,"Stored bitmap, setting!");
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
