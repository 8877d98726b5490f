/*
 * Shows a community notice page: an auto-advancing banner pager with a dot indicator above a list
 * of notices fetched for the stored community id. onCreate must find the views first. It then
 * starts a Handler that advances the pager every 5000 ms, sends the notice request, and builds one
 * banner image and one gray dot per drawable. Only after that does it set the pager adapter,
 * because the adapter takes the built image list. Scrolling moves the red dot to the current
 * page's dot, using the spacing measured between the first two dots. A response fills the list
 * with notices or a placeholder row, and onDestroy stops the auto-advance.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.GuideAdapter;
import com.sylavia.zhandroid.adapter.HeadLineAdapter;
import com.sylavia.zhandroid.bean.HeadLineBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.view.NonScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区公告信息页面
 */

public class NoticeActivity extends BaseActivity {

    /**
     * Banner pager; initAdapter gives it the image list and the scroll listener that moves the red
     * dot.
     */
    private ViewPager vp_guide;

    //图片资源id数组
    private int[] mImagesIds = new int[]{R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};

    /**
     * Built by initData, one ImageView per entry in mImagesIds; its size is the modulus that maps
     * any page position onto a dot.
     */
    private ArrayList<ImageView> mImageViewList;
    private LinearLayout llContainer;
    private ImageView iv_red_point; // 滑动的小红点

    /**
     * Pixels between the left edges of dots 0 and 1; for example, dots starting at 0 and 40 give
     * 40.
     */
    private int mPointDis; // 两个小圆点间的距离
    NonScrollListView lv_headline;
    /**
     * Null once onDestroy runs, which is what stops TimerRunnable from reposting itself.
     */
    private Handler handler;
    RelativeLayout loading;
    String[] strArr = { "该小区没有公告" };
    HeadLineBean headLineBean;
    /**
     * Read again by the item click listener when a row is tapped, so it must match the rows the
     * adapter was given.
     */
    List<HeadLineBean.data> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        initViewPagerG();
        // Runs before initData, so the request is already under way while the banner is built.
        loadHeadLine(sputil.getString("communityId", ""));
        // 初始化数据
        initData();
        // 初始化控件的适配器
        initAdapter();
        // 给视图树设置一个布局完成的监听事件
        iv_red_point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the measurement run only once; before layout, both
                // getLeft values are still 0.
                iv_red_point.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Needs at least two dots in llContainer, which initData adds before this layout
                // pass.
                mPointDis = llContainer.getChildAt(1).getLeft() - llContainer.getChildAt(0).getLeft(); //只有当视图布局完成时，才能获得两个圆点的距离
                System.out.println("圆点距离:" + mPointDis);
            }
        });
    }
    /**
     * 设置轮播图的适配器和滑动监听
     */
    private void initAdapter() {
        // mImageViewList must already be filled by initData at this point.
        vp_guide.setAdapter(new GuideAdapter(mImageViewList, Integer.MAX_VALUE, getApplicationContext()));

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Recomputed on every scroll callback, so the red dot still moves if the layout
                // listener has not run yet.
                mPointDis = llContainer.getChildAt(1).getLeft() - llContainer.getChildAt(0).getLeft();
                // positionOffset:滑动的百分比;  positionOffsetPixels:滑动的像素
                int leftMargin = position % mImageViewList.size() * mPointDis;

                // Example: position 4 with three images and mPointDis 40 gives 4 % 3 * 40 = 40,
                // the second dot. Only the whole position is used, so the dot jumps once per page
                // rather than following positionOffset.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_red_point.getLayoutParams();
                params.leftMargin = leftMargin;
                iv_red_point.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
      /*
     * ViewPager的自动播放
     * */

    private void initViewPagerG() {
        handler=new Handler();
        // The first advance happens 5000 ms after onCreate; TimerRunnable then schedules each
        // later one.
        handler.postDelayed(new TimerRunnable(), 5000);


    }
//自动播放的类
    public class TimerRunnable implements Runnable{
        @Override
        public void run() {
            // Advances one page from the current item, so after a manual swipe the next tick
            // continues from the page the user chose.
            vp_guide.setCurrentItem(vp_guide.getCurrentItem()+1);
            if(handler != null){
                // Reposts itself every 5000 ms for as long as handler is non-null; onDestroy
                // removes the pending tick and sets handler to null.
                handler.postDelayed(this, 5000);//递归调用
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the auto-advance, so the runnable no longer holds the closed page.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    /**
     * 找到控件
     */
    private void initView() {
        // Must run before the other init steps, which all use these fields.
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        iv_red_point = (ImageView) findViewById(R.id.iv_red_point);
        lv_headline = (NonScrollListView) findViewById(R.id.lv_headline);
        loading = (RelativeLayout) findViewById(R.id.loading);

    }
    //头条网络请求
    private void loadHeadLine(String communityId) {
        helper = new OkhttpClientHelper(NoticeActivity.this, AppApi.ZA_HEADLINE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String str) {
                // Hidden before parsing, so the overlay goes away even when parsing throws.
                loading.setVisibility(View.GONE);
                Log.i("str","str="+str);
                Gson gson = new Gson();
                // Parsing is inside the try block, so a body that is not JSON is only printed. An
                // empty body or a null list shows the placeholder row.
                try {
                    headLineBean = gson.fromJson(str,HeadLineBean.class);
                    dataList = headLineBean == null ? null : headLineBean.getData();
                    if (dataList != null && dataList.size() != 0) {
                        HeadLineAdapter adapter = new HeadLineAdapter(dataList,NoticeActivity.this,dataList.size());   //适配器
                        lv_headline.setAdapter(adapter);
                        // The lambda reads dataList at tap time and indexes it by row position,
                        // one row per list entry.
                        lv_headline.setOnItemClickListener((parent, view, position, id) -> {
                            Intent intent = new Intent(NoticeActivity.this, HeadlineActivity.class);
                            intent.putExtra("getNoticeTitle", dataList.get(position).getNoticeTitle());
                            intent.putExtra("getNoticeTime", dataList.get(position).getNoticeTime());
                            intent.putExtra("getNoticeContent", dataList.get(position).getNoticeContent());

                            startActivity(intent);  //打开该页面
                        });
                    } else {
                        // An empty or missing list shows the single placeholder row from strArr.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(NoticeActivity.this, android.R.layout.simple_list_item_1, strArr);
                        lv_headline.setAdapter(adapter);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener(String str) {
                // On error only the overlay is hidden; the list keeps its previous adapter, which
                // is none on first load.
                loading.setVisibility(View.GONE);
            }


        }, true);
        // The community id is added as a parameter before toStart sends the request.
        helper.addIteam("communityId", communityId);
        helper.toStart();
        // Shown after the request starts; each of the two callbacks hides it again.
        loading.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化引导页的数据
     */

    private void initData() {
//初始化轮播图
        mImageViewList = new ArrayList<>();
        for (int i = 0; i < mImagesIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(mImagesIds[i]);
            mImageViewList.add(imageView);
//初始化小圆点
            ImageView pointView = new ImageView(this);
            pointView.setImageResource(R.drawable.shape_point_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a 20 px left margin, so gaps fall between dots and dot
            // 0 sits at the container's start.
            if (i > 0) {
                params.leftMargin = 20;
            }
            pointView.setLayoutParams(params);
            llContainer.addView(pointView);
        }
    }

    /**
     * Closes the page; the pending auto-advance ticks are cleared later in onDestroy.
     */
    public void onClick(View view) {
        finish();
    }
}
