/*
 * Feeds a ViewPager from a fixed set of ImageViews and lets the page count exceed the number of
 * images, so the pages cycle through them: page 7 with 3 images shows image 7 % 3 = 1.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Describe:轮播/引导页适配器, 第 i 页显示第 i % size 张图片
 */
public class GuideAdapter extends PagerAdapter {
    private ArrayList<ImageView> mImageViewList;
    /**
     * count is the page total and is independent of the list size; the list must not be empty, or
     * the modulo throws ArithmeticException.
     */
    private int count;
    private Context mContext;

    public GuideAdapter(ArrayList<ImageView> mImageViewList, int count, Context mContext) {
        this.mImageViewList = mImageViewList;
        this.count = count;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 同一个ImageView会被多页复用, 先从原来的父控件移除
        ImageView imageView = mImageViewList.get(position % mImageViewList.size());
        // addView throws IllegalStateException if the child already has a parent, which is why the
        // removal has to come first.
        ViewGroup parent = (ViewGroup) imageView.getParent();
        if (parent != null) {
            parent.removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    /**
     * Pages are never removed here; a view stays in the container until a later instantiateItem
     * detaches it and adds it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
