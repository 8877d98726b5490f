/*
 * Loads a list of communities from the server, shows it in a ListView, and returns the one the
 * user taps to the calling activity. The loading overlay is shown while the request runs and is
 * hidden by either callback. The item click listener is attached only after a successful parse, so
 * no row can be picked before the data arrives.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.CommunityAdapter;
import com.sylavia.zhandroid.bean.RegisterCommunityBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;

import java.util.List;

/***********************************************************************三、社区**************************************************************************************/
public class CommunityActivity extends BaseActivity {
    ListView lv_community;
    List<RegisterCommunityBean.data> communityList;
    RegisterCommunityBean registerCommunityBean;

    /****请求网络等待提示***/
    RelativeLayout loading;
    /****请求网络等待提示***/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        lv_community = (ListView) findViewById(R.id.lv_community);
        /****请求网络等待提示***/
        loading = (RelativeLayout) findViewById(R.id.loading);
        /****请求网络等待提示***/
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_COMMUN, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                /****请求网络完毕***/
                loading.setVisibility(View.GONE);
                // Gson parses the response into RegisterCommunityBean, and its data list backs
                // both the adapter and the click handler, so a click position indexes the same row
                // that was displayed.
                registerCommunityBean = new Gson().fromJson(result, RegisterCommunityBean.class);
                communityList = registerCommunityBean.getData();
                lv_community.setAdapter(new CommunityAdapter(communityList, getApplicationContext()));
                lv_community.setOnItemClickListener((parent, view, position, id) -> {
                    // The chosen id and name are saved through sputil and also put into the result
                    // Intent, so the caller gets them directly and they also stay stored
                    // afterwards.
                    sputil.putString("communityId", communityList.get(position).getCommunityId());
                    sputil.putString("communityName", communityList.get(position).getCommunityName());
                    Intent intent = new Intent();
                    intent.putExtra("communityId", communityList.get(position).getCommunityId());
                    intent.putExtra("communityName", communityList.get(position).getCommunityName());
                    // The caller receives result code 1 with the communityId and communityName
                    // extras, and then this screen closes.
                    setResult(1, intent);
                    finish();
                });
            }

            @Override
            public void onErrorListener(String result) {
                /****请求网络完毕***/
                loading.setVisibility(View.GONE);
            }
        }, false);

        helper.toStart();
        // The overlay is made visible after toStart; both callbacks set it back to GONE.
        loading.setVisibility(View.VISIBLE);
    }

    public void onClick(View view) {
        finish();
    }
}
/***********************************************************************三、社区**************************************************************************************/
