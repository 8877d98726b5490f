/*
 * Shows one headline's title, time and content. All three are read from string extras on the
 * launching intent and set straight into their TextViews.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.bean.HeadLineBean;

import java.util.List;

/*******************************************
 * @类名        HeadlineActivity
 * @描述        头条详情界面
 ***********************************************/
public class HeadlineActivity extends BaseActivity {
    private List<HeadLineBean.data> dataList;
    private TextView tv_headline_noticeTitle;
    private TextView tv_headline_noticeContent;
    private TextView tv_headline_time;
    private String noticeContent;
    private String noticeTitle;
    private String noticeTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline);
        tv_headline_noticeTitle = (TextView) findViewById(R.id.tv_headline_noticeTitle);
        tv_headline_noticeContent = (TextView) findViewById(R.id.tv_headline_noticeContent);
        tv_headline_time = (TextView) findViewById(R.id.tv_headline_time);
        //接受点击Item传来的值
        Intent mIntent = getIntent();
        // The keys must match the ones used by the screen that starts this one, or the fields show
        // no text from the intent.
        noticeContent = mIntent.getStringExtra("getNoticeContent");
        noticeTitle = mIntent.getStringExtra("getNoticeTitle");
        noticeTime = mIntent.getStringExtra("getNoticeTime");

        tv_headline_noticeTitle.setText(noticeTitle);
        tv_headline_time.setText(noticeTime);
        tv_headline_noticeContent.setText(noticeContent);
    }

    /**
     * Closes the screen when used as a click handler.
     */
    public void onClick(View v){
        this.finish();
    }

}
