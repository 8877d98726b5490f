/*
 * Fetches the logged-in user's repair records and lists them. onCreate finds the ListView and
 * calls GuarRead with the user id. On success Gson turns the reply into a GuaranteedBean, and a
 * new GuarReadAdapter over its data list is set on the ListView.
 */
package com.sylavia.zhandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.GuarReadAdapter;
import com.sylavia.zhandroid.bean.GuaranteedBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;

import java.util.List;

/*******************************************
 * @类名        GuaranteeReadActivity
 * @描述        业主报修记录界面
 ***********************************************/
public class GuaranteeReadActivity extends BaseActivity{
    private ListView lv_guarantee_read;
    GuaranteedBean resultBean;
    private List<GuaranteedBean.data> dataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guarantee_read);
        lv_guarantee_read= (ListView) findViewById(R.id.lv_guarantee_read);
        // Relies on BaseActivity having set user, since its id keys the query.
        GuarRead(user.getData().getUserId());
        
    }


    /*******************************************
     * @方法名     GuarRead
     * @描述        报修记录接口
     ***********************************************/
    private void GuarRead(String id) {
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_GUARANTEE_RED, new OnHttpListener() {
            @Override
            public void onSuccessListener(String mdata) {
                resultBean = new Gson().fromJson(mdata,GuaranteedBean.class);
                dataList = resultBean.getData();
                // Each successful reply installs a fresh adapter rather than updating an existing
                // one.
                lv_guarantee_read.setAdapter(new GuarReadAdapter(getApplicationContext(),dataList));

            }

            @Override
            public void onErrorListener(String b) {

            }
        }, true);
        helper.addIteam("userId", id);
        helper.toStart();
    }


    /**
     * Closes the screen when used as a click handler.
     */
    public void onClick(View v){
        this.finish();
    }
}
