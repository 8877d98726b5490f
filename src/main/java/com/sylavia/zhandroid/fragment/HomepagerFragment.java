/*
 * Builds the home screen, which has a banner pager that advances every five seconds with a dot
 * indicator, a list of notices for the chosen community, and buttons that open other screens or
 * ask for login. onCreateView finds the views, reads the stored community name and id, starts the
 * banner timer, and builds the banner images and dots. It then loads notices for the stored id, or
 * asks the user to pick a community and gets the choice back in onActivityResult. Notices come
 * from a form POST through OkhttpClientHelper, whose listener runs on the main thread and fills
 * lv_headline. onDestroyView stops the timer that TimerRunnable keeps reposting.
 */
package com.sylavia.zhandroid.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.CommunityActivity;
import com.sylavia.zhandroid.activity.HeadlineActivity;
import com.sylavia.zhandroid.activity.LoginActivity;
import com.sylavia.zhandroid.activity.NoticeActivity;
import com.sylavia.zhandroid.activity.PayLifeActivity;
import com.sylavia.zhandroid.activity.PoliceActivity;
import com.sylavia.zhandroid.activity.PropertyActivity;
import com.sylavia.zhandroid.activity.VisitorActivity;
import com.sylavia.zhandroid.activity.VisitorAddActivity;
import com.sylavia.zhandroid.activity.base.BaseFragment;
import com.sylavia.zhandroid.adapter.HeadLineAdapter;
import com.sylavia.zhandroid.bean.HeadLineBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.Sputil;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.view.NonScrollListView;

import java.util.ArrayList;
import java.util.List;

/*首页Fragment
* */
public class HomepagerFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private ViewPager vp_guide;
    private ImageButton ibtn_fresh,					//生鲜
            ibtn_kitchen,                                 //厨房
            ibtn_police,                              //报修报警
            ibtn_pay,                                  //缴纳生活费用
            ibtn_ihome,                                //业主邻里
            ibtn_visitor,							//访客邀约
            ibtn_tenement,                         //我的房产
            ibtn_iregister,                           // 业主登记
            tb_title;								//切换小区ID
    private TextView tv_headline_more,          // 查看更多公告 控件
            tv_weizhi;							//  当前位置显示的 的控件

    private Uri uri; // 跳转至生鲜页面

    private ImageView iv_red_point;

    private LinearLayout llContainer;

    /**
     * There are three images. The indicator needs at least two, because mPointDis reads dots 0 and
     * 1.
     */
    private int[] mImagesIds = new int[]{R.drawable.banner1,R.drawable.banner2,R.drawable.banner3};      // viewpage的图片资源
    private ArrayList<ImageView> mImageViewList;        // viewpage 的 集合
    /**
     * Pixel distance between the left edges of the first two dots. It is set after layout and
     * again on every scroll.
     */
    private int mPointDis;                              // 点间距

    /**
     * Created in onCreateView on the main thread; TimerRunnable posts itself here every 5000 ms.
     */
    private Handler handler;

    HeadLineBean headLineBean;
    NonScrollListView lv_headline;

    // 头条公告的消息
    List<HeadLineBean.data> dataList;

    protected RelativeLayout loading; // 首页等待提示

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homepager,container,false);


        // sputil must exist before the reads below. initView must run after view is assigned,
        // because it searches that view.
        sputil = new Sputil(view.getContext());

        initView();
        // onClick treats a null user as logged out and sends those taps to LoginActivity.
        user = mCacheUtil.getUser();

        vp_guide = (ViewPager)view.findViewById(R.id.vp_guide);
        llContainer = (LinearLayout)view.findViewById(R.id.ll_container);
        iv_red_point = (ImageView)view.findViewById(R.id.iv_red_point);
        lv_headline = (NonScrollListView)view.findViewById(R.id.lv_headline);
        tv_headline_more = (TextView)view.findViewById(R.id.tv_headline_more);
        tv_weizhi = (TextView)view.findViewById(R.id.tv_weizhi);
        loading = (RelativeLayout)view.findViewById(R.id.loading);

        // Shows the stored community name, or an empty string when none has been stored yet.
        tv_weizhi.setText(sputil.getString("communityName",""));
        tv_headline_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
            }
        });
        handler = new Handler();
        // The first automatic page change comes five seconds after the view is created.
        handler.postDelayed(new TimerRunnable(),5000);
        // Must follow the llContainer lookup, because initData adds the indicator dots to it.
        initData();

        // An empty stored id means no community has been chosen yet. CommunityActivity then opens
        // with request code 1, and its answer is handled in onActivityResult.
        if(!sputil.getString("communityId","").equals("")){
            loadHeadLine(sputil.getString("communityId",""));
        }else{
            Intent intent = new Intent(getActivity(),CommunityActivity.class);
            startActivityForResult(intent,1);
        }
        view.postInvalidate();

        vp_guide.setAdapter(new GuideAdapter());

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Example: with dots 40 px apart and position 5, the red dot gets leftMargin (5 %
                // 3) * 40 = 80, over the third dot. positionOffset is not used, so the dot jumps
                // between dots instead of sliding.
                mPointDis = llContainer.getChildAt(1).getLeft() - llContainer.getChildAt(0).getLeft();
                int len = (position % mImageViewList.size())*mPointDis;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_red_point.getLayoutParams();
                params.leftMargin = len;
                iv_red_point.setLayoutParams(params);

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //等布局完成后再计算指示点间距
        iv_red_point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Before layout, getLeft returns 0 for both dots. The listener removes itself so the
            // distance is read only once, at the first layout pass.
            @Override
            public void onGlobalLayout() {
                iv_red_point.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                mPointDis = llContainer.getChildAt(1).getLeft() -  llContainer.getChildAt(0).getLeft();
            }
        });

        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with result code 1 carries the chosen community's name and id as Intent
        // extras. The label and the notice list refresh from these extras, but the stored
        // preferences are not changed here.
        if(requestCode == 1 && resultCode == 1){
            tv_weizhi.setText(data.getStringExtra("communityName"));
            loadHeadLine(data.getStringExtra("communityId"));
        }
        // Result code 123 on request code 3 clears the user, so later taps ask for login again.
        if( requestCode == 3 && resultCode == 123){
            user=null;
        }

    }

    /**
     * Each banner image adds one ImageView to the pager list and one gray dot to llContainer, so
     * both end up with mImagesIds.length items. Every dot after the first gets a 20 px left
     * margin.
     */
    private void initData() {
        mImageViewList = new ArrayList<ImageView>();
        for (int i = 0; i < mImagesIds.length; i++) {
            //初始化图片
            ImageView image = new ImageView(getActivity());
            image.setBackgroundResource(mImagesIds[i]);
            mImageViewList.add(image);

            //初始化指示点
            ImageView point = new ImageView(getActivity());
            point.setImageResource(R.drawable.shape_point_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = 20;
            }
            point.setLayoutParams(params);
            llContainer.addView(point);
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages so the banner can keep moving forward. Each position maps to
     * image position % size; for example, page 7 with three images shows image 1.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The same three ImageView objects serve every page. A View can have only one parent,
            // so a view still attached from an earlier position is detached before it is added
            // again.
            ImageView imageView = mImageViewList.get(position % mImageViewList.size());
            ViewPager parent = (ViewPager) imageView.getParent();
            if (parent != null) {
                parent.removeView(imageView);
            }
            container.addView(imageView);

            return imageView;
        }

        /**
         * Left empty on purpose: views are never removed here, and instantiateItem detaches them
         * when it reuses them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }


    /**
     * Posts communityId to the notice endpoint. The listener runs on the main thread through the
     * helper's Handler.
     */
    private void loadHeadLine(String id) {
            helper = new OkhttpClientHelper(getActivity(), AppApi.ZA_HEADLINE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String str) {
                loading.setVisibility(View.GONE);
                Log.i("str","str="+str);
                // A body that is not JSON, or a response without a data list, throws here and is
                // only logged; the list keeps its previous adapter.
                try {
                    headLineBean = new Gson().fromJson(str, HeadLineBean.class);
                    dataList = headLineBean.getData();
                    // For a non-empty list, HeadLineAdapter shows the notices, and a tap opens
                    // HeadlineActivity with that notice's title, time and content.
                    if(dataList.size() != 0){
                        HeadLineAdapter mHeadLineAdapter = new HeadLineAdapter(dataList,getActivity(),3);
                        lv_headline.setAdapter(mHeadLineAdapter);
                        lv_headline.setOnItemClickListener((parent, view, position, id) -> {
                            Intent intent = new Intent(getActivity(),HeadlineActivity.class);
                            intent.putExtra("getNoticeTitle",dataList.get(position).getNoticeTitle());
                            intent.putExtra("getNoticeTime",dataList.get(position).getNoticeTime());
                            intent.putExtra("getNoticeContent",dataList.get(position).getNoticeContent());
                            startActivity(intent);
                        });
                    }else{
                        // For an empty list, the screen shows the single placeholder line from
                        // strArr and clears the item tap handler, so an earlier handler cannot
                        // index into the empty list.
                        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,strArr);

                        lv_headline.setAdapter(adapter);
                        lv_headline.setOnItemClickListener(null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener(String msg) {
                loading.setVisibility(View.GONE);
            }
        },true);
        helper.addIteam("communityId",id);
        helper.toStart();
        // Shown after the request starts. The callbacks that hide it arrive through the main
        // thread's message queue, so they cannot run before this line.
        loading.setVisibility(View.VISIBLE);
    }


    // 初始化界面
    private void initView() {

        // These lookups need view to be inflated already; onCreateView calls this method right
        // after inflating.
        ibtn_visitor = (ImageButton)view.findViewById(R.id.ibtn_visitor);
        ibtn_ihome = (ImageButton)view.findViewById(R.id.ibtn_ihome);
        ibtn_tenement = (ImageButton)view.findViewById(R.id.ibtn_tenement);
        ibtn_iregister = (ImageButton)view.findViewById(R.id.ibtn_iregister);
        ibtn_pay = (ImageButton)view.findViewById(R.id.ibtn_pay);
        ibtn_kitchen = (ImageButton)view.findViewById(R.id.ibtn_kitchen);
        ibtn_fresh = (ImageButton)view.findViewById(R.id.ibtn_fresh);
        ibtn_police = (ImageButton)view.findViewById(R.id.ibtn_police);
        tb_title = (ImageButton)view.findViewById(R.id.tb_title);


        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        // Draws tv_delete's text with a line through it.
        tv_delete.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);


        ibtn_visitor.setOnClickListener(this);
        ibtn_ihome.setOnClickListener(this);
        ibtn_tenement.setOnClickListener(this);
        ibtn_iregister.setOnClickListener(this);
        ibtn_pay.setOnClickListener(this);
        ibtn_kitchen.setOnClickListener(this);
        ibtn_fresh.setOnClickListener(this);
        ibtn_police.setOnClickListener(this);
        tb_title.setOnClickListener(this);

    }
    String[] strArr = new String[]{"该小区没有公告"};
    @Override
    public void onClick(View view) {
        // One Intent is filled in each branch; branches that only show a toast or open a web page
        // leave it unused.
        Intent intent=new  Intent();

        switch (view.getId()){

            // Opens the shop web page in whichever app handles ACTION_VIEW for this URI.
            case R.id.ibtn_fresh:
                uri = Uri.parse("https://miao.tmall.com/");
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
                break;

            // A logged-in user goes to VisitorActivity. Otherwise a stored visitor_phone flag of
            // true leads to VisitorAddActivity, and without it the user goes to LoginActivity with
            // request code 1.
            case R.id.ibtn_visitor:
                if (user!=null) {
                    intent.setClass(this.view.getContext(), VisitorActivity.class);
                    startActivity(intent);
                }else {
                    if(sputil.getBoolean("visitor_phone",false)){
                        intent.setClass(this.view.getContext(), VisitorAddActivity.class);
                        startActivity(intent);
                    }else{
                        intent.setClass(this.view.getContext(), LoginActivity.class);
                        startActivityForResult(intent, 1);
                    }

                }

                break;

            case R.id.ibtn_pay:
                intent.setClass(this.view.getContext(), PayLifeActivity.class);
                startActivity(intent);
                break;

            // ihome and iregister only show a "not available here" toast once the user is logged
            // in; before login they open LoginActivity.
            case R.id.ibtn_ihome:
                if (user!=null) {
                    ToastUtil.show(getActivity(),"该功能在当前地区没有开放");
                }else {
                    intent.setClass(this.view.getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;

            case R.id.ibtn_tenement:
                if (user!=null) {
                    intent.setClass(this.view.getContext(), PropertyActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(this.view.getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;

            case R.id.ibtn_iregister:
                if (user!=null) {
                    ToastUtil.show(getActivity(),"该功能在当前地区没有开放");
                }else {
                    intent.setClass(this.view.getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;

            // kitchen always shows the toast, while pay and police open their screens with no
            // login check.
            case R.id.ibtn_kitchen:
                ToastUtil.show(getActivity(),"该功能在当前地区没有开放");
                break;

            case R.id.ibtn_police:
                intent.setClass(this.view.getContext(), PoliceActivity.class);
                startActivity(intent);
                break;

            // Reopens the community picker with request code 1, the code that onActivityResult
            // reads for a community choice.
            case R.id.tb_title:
                intent.setClass(this.view.getContext(), CommunityActivity.class);
                startActivityForResult(intent,1);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Stops the banner auto-advance of the old views; onCreateView starts a new one.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroyView();
    }

    public class TimerRunnable implements Runnable {

        @Override
        public void run() {
            // Moves one page forward on each tick. With the very large page count, the pager never
            // reaches an end.
            vp_guide.setCurrentItem(vp_guide.getCurrentItem()+1);
            // Rescheduling stops once handler is null, as onDestroyView sets it.
            if(handler != null)
                handler.postDelayed(this,5000);
        }
    }

}
