/*
 * Lists the visits registered under the phone number that VisitorAddActivity saved after its last
 * successful submit. onCreate reads that number from sputil and, if one is present, initVisitored
 * posts it to ZA_VISITOR_READ; the parsed records fill the ListView through VisitorRecoAdapter.
 */
package com.sylavia.zhandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.VisitorRecoAdapter;
import com.sylavia.zhandroid.bean.VisitoredBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.ToastUtil;

import java.util.List;

/**
 * Class function：访客记录
 */

public class VisitorRecoActivity extends BaseActivity {

    private ListView lv_visitor_record_list;
    VisitoredBean resultBean;
    private List<VisitoredBean.data> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_reco);
        lv_visitor_record_list = (ListView) findViewById(R.id.lv_visitor_record_list);

        //手机号
        if (!sputil.getString("phone", "").equals("")) {
            // With no saved phone, no request is sent and the list stays empty.
            initVisitored(sputil.getString("phone", ""));
        } else {
            ToastUtil.show(getApplicationContext(), "请先添加访客信息");
        }
    }


    /**
     * Each call replaces the shared helper; onErrorListener is empty, so a failed request leaves
     * the list as it was.
     */
    private void initVisitored(String visitorTelephone) {
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_VISITOR_READ, new OnHttpListener() {
            @Override
            public void onSuccessListener(String responseMsg) {
                resultBean = new Gson().fromJson(responseMsg, VisitoredBean.class);
                // An empty body or a response with null data leaves the list empty, and no message
                // is shown.
                if (resultBean != null && resultBean.getData() != null) {
                    dataList = resultBean.getData();
                    lv_visitor_record_list.setAdapter(new VisitorRecoAdapter(getApplicationContext(), dataList));
                }
            }

            @Override
            public void onErrorListener(String error) {

            }
        }, true);
        helper.addIteam("visitorTelephone", visitorTelephone);
        helper.toStart();
    }


    /**
     * Closes the screen for whatever view calls it.
     */
    public void onClick(View view) {
        finish();
    }
}
