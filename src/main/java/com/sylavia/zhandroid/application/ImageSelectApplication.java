/*
 * Sets up both image libraries once at process start: onCreate first builds and installs the
 * global Universal Image Loader configuration, then initializes Fresco. The loader's disk cache
 * lives in the folder named by SDCardStoragePath.DEFAULT_IMAGE_CACHE_PATH, which is created before
 * the configuration refers to it.
 */
package com.sylavia.zhandroid.application;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sylavia.zhandroid.core.SDCardStoragePath;
import com.sylavia.zhandroid.util.SDCardUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

public class ImageSelectApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs inside onCreate so the loader is configured before any activity asks ImageLoader to
		// display an image.
		initImageLoader(this);
		Fresco.initialize(this);

	}
	
	private void initImageLoader(Context context) {

		try {
			SDCardUtils
					.createFolder(SDCardStoragePath.DEFAULT_IMAGE_CACHE_PATH);
		} catch (IOException e) {

			// A failure to create the cache folder is only printed; startup goes on and the
			// configuration below still points at that path.
			e.printStackTrace();
		}
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)// 加载线程优先级
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(new File(SDCardStoragePath.DEFAULT_IMAGE_CACHE_PATH))) //本地缓存图片路径
				.memoryCacheSizePercentage(8)
				.memoryCacheExtraOptions(480, 800) // default = device screen
													// dimensions
				.tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(
						new BaseImageDownloader(context)) // default
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

}
