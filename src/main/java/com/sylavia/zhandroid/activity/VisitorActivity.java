/*
 * Shows two swipeable pages, pending visitors and visitor records, with two tab labels and an
 * underline cursor that slides between them, and offers a share link. initView binds the views,
 * initBottom works out the cursor's start position and the distance between the tabs from the
 * screen width, and initPager installs the fragments and the page listener, which reads those
 * distances and currIndex to animate the cursor. Tapping ll_ivisitor posts the user id to the
 * share endpoint and, on code 1, passes the returned visitUrl through DESUtil.decrypt and offers
 * the result through the system share chooser.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.TabFragmentPagerAdapter;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.fragment.VisitorRecordFragment;
import com.sylavia.zhandroid.fragment.VisitorUntreatedFragment;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.DESUtil;
import com.sylavia.zhandroid.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class function：访客管理主页
 */

public class VisitorActivity extends BaseActivity {
    private TextView tv_untreated;
    private TextView tv_record;
    private ImageView img_cursor;
    private int offset = 0;//移动图片偏移量
    /**
     * Changed only in onPageSelected; it tells the listener which tab the cursor is leaving.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpWidth;// 横线图片宽度
    private int one = 0;// 页卡 1 -> 页卡 2 偏移量
    private LinearLayout ll_ivisitor;
    private ViewPager vp_fragment;
    private List<Fragment> list;
    private TabFragmentPagerAdapter adapter;
    OkhttpClientHelper helper;
    String share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        // initView must run first, because initBottom uses img_cursor and initPager uses
        // vp_fragment.
        initView();
        initBottom();
        initPager();


        tv_untreated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the page actually changes, this also reaches onPageSelected, so the cursor
                // moves just as it does on a swipe.
                vp_fragment.setCurrentItem(0);
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp_fragment.setCurrentItem(1);
            }
        });
        ll_ivisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShare(user.getData().getUserId());
            }
        });
    }

    /**
     * Page order fixes the indexes: 0 is VisitorUntreatedFragment and 1 is VisitorRecordFragment,
     * matching the tab clicks and the cases in onPageSelected. The listener is added after
     * setCurrentItem(0), so that first selection does not run it.
     */
    private void initPager() {
        list=new ArrayList<>();
        list.add(new VisitorUntreatedFragment());
        list.add(new VisitorRecordFragment());
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        vp_fragment.setAdapter(adapter);
        vp_fragment.setCurrentItem(0);
        vp_fragment.addOnPageChangeListener(new MyPagerChangeListener());
    }
    private void initBottom() {
        // The bitmap is decoded only to read its width in pixels.
        bmpWidth = BitmapFactory.decodeResource(getResources(), R.drawable.line).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centers the cursor within half the screen: on a 1080 px wide screen with a 200 px line,
        // offset = (540 - 200) / 2 = 170.
        offset = ((dm.widthPixels / 2) - bmpWidth) / 2; // 计算偏移缩放量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0); // 将图片移动到初始化位置
        img_cursor.setImageMatrix(matrix); // 设置初始化位置
        // Distance from the cursor's spot under tab 1 to its spot under tab 2, about half the
        // screen width; with the numbers above, 170 * 2 + 200 = 540.
        one = offset * 2 + bmpWidth;
    }

    private void initView() {
        img_cursor = (ImageView) findViewById(R.id.img_cursor);
        tv_untreated = (TextView) findViewById(R.id.tv_untreated);
        tv_record = (TextView) findViewById(R.id.tv_record);
        ll_ivisitor = (LinearLayout) findViewById(R.id.ll_ivisitor);
        vp_fragment = (ViewPager) findViewById(R.id.vp_fragment);
    }
    public void onClick(View view) {
        finish();
    }
    /**
     * 页卡切换监听
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        Animation animation = null;
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Going from page 1 to page 0 slides from one back to 0; going from page 0 to page 1
            // slides from offset to one. TranslateAnimation values are pixel offsets from the
            // view's laid-out position.
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    }
                    break;
            }
            // Recorded before the animation starts, so the next selection knows which tab it moves
            // away from.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            img_cursor.startAnimation(animation);
        }
    }

    /**
     * Sends linkUrl (AppApi.SERVER) and userId to ZA_SHARE. A code other than 1 or a body that
     * fails to parse shows 分享失败; onErrorListener is empty, so a failed request shows nothing.
     */
    private void initShare(String userId) {
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_SHARE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String responseMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(responseMsg);
                    // Going through String.valueOf before parseInt accepts code sent as a JSON
                    // number or as a numeric string, so both 1 and "1" count as success.
                    int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                    JSONObject data = jsonObject.getJSONObject("data");
                    // data and visitUrl are read before code is checked. A response without them
                    // throws JSONException, which is logged and shown as a failed share.
                    share = String.valueOf(data.get("visitUrl"));
                    if (code == 1) {
                        Intent shareSelf = new Intent(Intent.ACTION_SEND);
                        shareSelf.setType("text/plain");
                        shareSelf.putExtra(Intent.EXTRA_TEXT, DESUtil.decrypt(share));
                        startActivity(Intent.createChooser(shareSelf, "分享到"));
                    } else {
                        ToastUtil.show(getApplicationContext(), "分享失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), "分享失败");
                }
            }
            @Override
            public void onErrorListener(String error) {}
        }, true);
        helper.addIteam("linkUrl", AppApi.SERVER);
        helper.addIteam("userId", userId);
        helper.toStart();
    }
}
