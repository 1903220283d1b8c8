package com.valvalin.ibar.tool;

import android.content.Context;
import android.widget.ImageView;

/**
 * Builds a carousel page: an ImageView that loads its picture from url.
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
