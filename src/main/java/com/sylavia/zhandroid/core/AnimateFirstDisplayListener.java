/*
 * Fades an image in for 500 ms the first time each URI finishes loading, remembering shown URIs in
 * a shared list until clearDisplayedImages empties it so the next display fades again.
 */
package com.sylavia.zhandroid.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载第一次显示监听器
 *
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	public final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * 加载完成
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap is ignored and not recorded, so a later successful load of the same URI
		// still fades in.
		if (loadedImage != null) {
			// The target view must be an ImageView; any other view type throws ClassCastException
			// here.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
	
	public void clearDisplayedImages(){
		displayedImages.clear();
	}
}
