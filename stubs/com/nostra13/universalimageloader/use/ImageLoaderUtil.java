// Replaces the image-loader helper library's ImageLoaderUtil: initialises universal-image-loader's ImageLoader.
package com.nostra13.universalimageloader.use;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {
	public static void init(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(options).build();
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			// a new Application (e.g. a new process) starts with its own configuration
			loader.destroy();
		}
		loader.init(config);
	}
}
