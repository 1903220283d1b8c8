/*
 * Initialises the Universal-Image-Loader singleton with memory and disk caching as the default
 * display options.
 */
package com.valvalin.ibar.tool;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the Universal-Image-Loader singleton once.
 */
public class ImageLoader {

	public static void configImageLoader(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader =
				com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Later calls return here, so the first configuration stays in force.
		if (loader.isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// The application context is used so the long-lived singleton holds no Activity.
		loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(options).build());
	}
}
