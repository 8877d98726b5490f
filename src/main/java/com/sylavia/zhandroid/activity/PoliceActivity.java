/*
 * Presents five tiles, each of which opens a fixed web page outside the app. police is the shared
 * click handler. It maps the clicked view's id to a URI, keeps that URI in the uri field, and
 * starts an ACTION_VIEW intent with it, so the system picks the app that shows the page. onClick
 * finishes the activity.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;

public class PoliceActivity extends BaseActivity {

    private LinearLayout ll_publicity;
    private LinearLayout ll_notice;
    private LinearLayout ll_handling;
    private LinearLayout ll_police;
    private LinearLayout ll_exit_entry;

    private Uri uri;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police);
        ll_publicity = (LinearLayout) findViewById(R.id.ll_publicity);
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
        ll_handling = (LinearLayout) findViewById(R.id.ll_handling);
        ll_police = (LinearLayout) findViewById(R.id.ll_police);
        ll_exit_entry = (LinearLayout) findViewById(R.id.ll_exit_entry);
    }

    public void onClick(View view) {
        finish();
    }


    /**
     * Each case overwrites uri before the intent is built, so only the clicked tile's address is
     * used for this tap.
     */
    public void police(View view) {
        switch (view.getId()){
            case R.id.ll_publicity:
                uri = Uri.parse("https://ai.12348.gov.cn/");
                break;
            case R.id.ll_notice:
                uri = Uri.parse("https://m.weibo.cn/u/3197149040?refer_flag=1001030101_&is_hot=1&jumpfrom=weibocom/");
                break;
            case R.id.ll_handling:
                uri = Uri.parse("http://jw.iwuzhou.cn/");
                break;
            case R.id.ll_police:
                uri = Uri.parse("http://www.iwuzhou.net/police/");
                break;
            case R.id.ll_exit_entry:
                uri = Uri.parse("http://wzcrj.mbsys.cn:8088/crj/wechat/onephase/zndb/ajax/dbym.html/");
                break;
        }
        // ACTION_VIEW with an http or https URI is resolved by the system to an app that can
        // display web pages, usually a browser.
        intent = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(intent);
    }


}
