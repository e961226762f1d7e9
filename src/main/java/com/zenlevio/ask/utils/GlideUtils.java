/*
 * Wraps Glide image loading.
 */
package com.zenlevio.ask.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlevio.ask.R;

public class GlideUtils {
	/**
	 * Loads a wide image scaled to the view's width.
	 */
	public static void loadHorizontalImage(Context context, String url, ImageView imageView) {
		// fitCenter keeps the image's aspect ratio; a failed load shows icon_imageview_error
		// instead.
		Glide.with(context).load(url).fitCenter().error(R.mipmap.icon_imageview_error).into(imageView);
	}
}
