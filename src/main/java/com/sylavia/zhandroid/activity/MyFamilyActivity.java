/*
 * Family-member screen with two pages in a ViewPager, untreated entries and records, and a cursor
 * image under the tab titles that slides when the page changes. onCreate must call initView first,
 * because initImageBottom positions img_cursor and initAdapter wires vp_fragment. Tapping a tab
 * title selects its page, and MyPagerChangeListener animates the cursor between the two tab
 * positions using offset and one. The register button opens RegisteredActivity for a result, with
 * extras marking the caller as an owner.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.TabFragmentPagerAdapter;
import com.sylavia.zhandroid.config.AppErrorCode;
import com.sylavia.zhandroid.fragment.MyFamilyRecoreFragment;
import com.sylavia.zhandroid.fragment.MyFamilyUntreatedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员列表
 */
public class MyFamilyActivity extends BaseActivity {


    /**
     * Width in pixels of the line drawable used as the cursor.
     */
    private int bmpWidth;
    /**
     * Gap that centres the cursor inside the first tab, set in initImageBottom.
     */
    private int offset=0;
    /**
     * Page the cursor was last moved to; onPageSelected compares it with the new page to pick the
     * animation.
     */
    private int currIndex=0;
    /**
     * Distance the cursor travels between the two tabs, set in initImageBottom.
     */
    private int one = 0;
    private ImageView img_cursor;// 动画图片
    private TextView tv_untreated;
    private TextView tv_record;
    private ViewPager vp_fragment;// 页卡内容
    private ImageButton ibtn_ihome_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family);
        initView();
        initImageBottom();
        initAdapter();

        ibtn_ihome_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyFamilyActivity.this.getApplicationContext(),RegisteredActivity.class);
                //是否是业主
                intent.putExtra("I_AM_USER",1);
                //是否是哪个业主
                intent.putExtra("I_AM_USER_OWNERID",true);
                // Request code REGISTER_CODE identifies this launch; the extras I_AM_USER=1 and
                // I_AM_USER_OWNERID=true go to RegisteredActivity.
                startActivityForResult(intent, AppErrorCode.REGISTER_CODE);
            }
        });

    }
        //设置适配器通fragment结合一起
    private void initAdapter() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // List order sets page indexes: 0 is the untreated fragment and 1 the record fragment,
        // matching the tab click handlers below.
        fragments.add(new MyFamilyUntreatedFragment());
        fragments.add(new MyFamilyRecoreFragment());
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
                fragments);
        vp_fragment.setAdapter(adapter);
        vp_fragment.setCurrentItem(0);
        vp_fragment.addOnPageChangeListener(new MyPagerChangeListener());
        tv_untreated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_fragment.setCurrentItem(0);
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_fragment.setCurrentItem(1);
            }
        });

    }
        /*动画图片偏移量初始化**/
    private void initImageBottom() {
        bmpWidth = BitmapFactory.decodeResource(getResources(), R.drawable.line)
                .getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Each tab is half the screen wide, and offset is the gap on each side of the cursor
        // within it. Example: a 1080 px screen and a 100 px line give (540 - 100) / 2 = 220, and
        // then one = 220 * 2 + 100 = 540, the width of one tab.
        offset = (screenW /2 - bmpWidth) / 2;
        Matrix matrix = new Matrix();
        // The matrix shifts the drawn cursor right by offset inside the ImageView, placing it
        // under the first tab.
        matrix.postTranslate(offset, 0);
        img_cursor.setImageMatrix(matrix);
        // 移动一次的距离
        one = offset * 2 + bmpWidth;
    }

        //初始化控件
    private void initView() {
        img_cursor = (ImageView) findViewById(R.id.img_cursor);
        tv_untreated= (TextView) findViewById(R.id.tv_untreated);
        tv_record= (TextView) findViewById(R.id.tv_record);
        vp_fragment= (ViewPager) findViewById(R.id.vp_fragment);
        ibtn_ihome_register= (ImageButton) findViewById(R.id.ibtn_ihome_register);
    }

        //关闭当前页面
    public void onClick(View view) {
        finish();
    }
    /**
     * 页卡切换时监听器
     *
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Kept across calls; each branch replaces it only when the cursor actually changes tab.
         */
        Animation animation = null;
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pagePosition) {
            // 游标移动的动画效果
            switch (pagePosition) {
                case 0:
                    if (currIndex == 1) {
                        // Returning to page 0 animates the X delta from one back to 0.
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        // Moving to page 1 animates the X delta from offset to one; with the
                        // example numbers, from 220 to 540.
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    }
                    break;
            }
            // currIndex is updated before the animation starts so the next selection compares
            // against this page.
            currIndex = pagePosition;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // The slide lasts 300 ms.
            animation.setDuration(300);
            img_cursor.startAnimation(animation);

        }
    }

}
