package com.garleria.ruk.android.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image loader of imagecache, for callers that give the size they need: the image is decoded
 * at a reduced scale while both sides stay at least size pixels.
 */
public class ImageLoader extends com.garleria.ruk.android.imagecache.ImageLoader {

	public ImageLoader(Context context) {
		super(context);
	}

	public void DisplayImage(String url, ImageView imageView, int size) {
		displayImage(url, imageView, size);
	}
}
