/*
 * Shows a full-screen, swipeable intro of four images on first launch, with a row of gray dots and
 * a red dot that marks the current page. A saved flag, "is_first_enter", decides at startup: once
 * it is false, the guide goes straight to MainActivity. Otherwise initView finds the views,
 * initData builds one page image and one gray dot per drawable, initAdapter wires the pager, and
 * initImg measures the dot spacing once layout is done. The start text appears only on the last
 * page, and tapping it clears the flag and opens the main or login screen depending on whether
 * user is set.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavia.zhandroid.MainActivity;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.GuideAdapter;
import com.sylavia.zhandroid.util.PrefUtils;

import java.util.ArrayList;

/*******************************************
 * @类名        GuideActivity
 * @描述        首次启动引导页
 ***********************************************/
public class GuideActivity extends BaseActivity {


    private ViewPager vp_guide;
    private int[] mImagesIds = new int[]{
            R.drawable.yindao1,
            R.drawable.yindao2,
            R.drawable.yindao3,
            R.drawable.yindao4
    };
    private ArrayList<ImageView> mImageViewList;
    private LinearLayout llContainer;
    private ImageView iv_red_point;
    private int mPointDis;
    private TextView tv_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Defaults to true, so a first launch with no saved value shows the guide.
        if (!PrefUtils.getBoolean(this, "is_first_enter", true)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning keeps the guide layout from being built for a screen that is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_guide);
        // Order matters: initData needs llContainer from initView, and initAdapter needs the image
        // list from initData.
        initView();
        initData();
        initAdapter();
        initImg();
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag makes every later launch skip the guide through the check
                // above.
                PrefUtils.setBoolean(getApplication(), "is_first_enter", false);

                if (null != user) {
                    startActivity(new Intent(getApplication(), MainActivity.class));
                } else {
                    startActivity(new Intent(getApplication(), LoginActivity.class));
                }
                GuideActivity.this.finish();
            }
        });


    }

    /*******************************************
     * @方法名     initImg
     * @描述      初始化小圆点
     ***********************************************/
    private void initImg() {
        iv_red_point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the spacing is measured only once, after the
                // first layout pass.
                iv_red_point.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Spacing is the gap between the left edges of dots 0 and 1; with the 20px margin
                // and dots 10px wide it would be 30.
                mPointDis = llContainer.getChildAt(1).getLeft() - llContainer.getChildAt(0).getLeft();
                System.out.println("圆点距离:" + mPointDis);
            }
        });
    }

    /*******************************************
     * @方法名     initAdapter
     * @描述      设置适配器
     ***********************************************/
    private void initAdapter() {
        vp_guide.setAdapter(new GuideAdapter(mImageViewList,mImagesIds.length,getApplicationContext()));

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Remeasured on every scroll so the value is set even if scrolling starts before
                // the layout callback.
                mPointDis = llContainer.getChildAt(1).getLeft() - llContainer.getChildAt(0).getLeft();

                // The red dot steps by whole pages: on page 2 with a 30px spacing the margin is
                // 60. The modulo leaves positions 0 to 3 unchanged.
                int leftMarging = position % mImageViewList.size() * mPointDis;
                // The cast holds only while the red dot sits inside a RelativeLayout in the layout
                // file.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_red_point.getLayoutParams();
                layoutParams.leftMargin = leftMarging;
                iv_red_point.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // With four images the start text shows only on position 3.
                if (position == mImageViewList.size() - 1) {
                    tv_start.setVisibility(View.VISIBLE);
                } else {
                    tv_start.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*******************************************
     * @方法名     initView
     * @描述      组件
     ***********************************************/
    private void initView() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        iv_red_point = (ImageView) findViewById(R.id.iv_red_point);
        tv_start = (TextView) findViewById(R.id.tv_start);

    }

    /*******************************************
     * @方法名     initData
     * @描述      显示的数据源
     ***********************************************/
    private void initData() {
        mImageViewList = new ArrayList<ImageView>();
        for (int i = 0; i < mImagesIds.length; i++) {
            ImageView imageView = new ImageView(this);
            // The guide drawable is set as the view's background rather than its image.
            imageView.setBackgroundResource(mImagesIds[i]);
            mImageViewList.add(imageView);
        }

        for (int i = 0; i < mImagesIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.shape_point_gray);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a left margin, which sets the gap that mPointDis
            // measures.
            if (i > 0) {
                params.leftMargin = 20;
            }
            imageView.setLayoutParams(params);
            llContainer.addView(imageView);
        }
    }


}
