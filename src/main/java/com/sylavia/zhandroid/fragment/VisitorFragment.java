/*
 * A base fragment that fetches the current user's visitor list. Subclasses call init with a
 * listener. The success callback parses the reply with Gson into the protected visitoredBean and
 * dataList fields and then notifies that listener, so subclasses read dataList inside their
 * callback. Error replies are passed to the same listener.
 */
package com.sylavia.zhandroid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.sylavia.zhandroid.activity.base.BaseFragment;
import com.sylavia.zhandroid.bean.VisitoredBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.listener.OnRefreshListener;

import java.util.List;

public class VisitorFragment extends BaseFragment {
    protected VisitoredBean visitoredBean;
    protected List<VisitoredBean.data> dataList;
    /**
     * Set by init before each request and called from both callbacks; it stays null until init is
     * called.
     */
    protected OnRefreshListener onRefreshListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * 获取访客列表
     */
    protected void init(OnRefreshListener onRefreshListener){
            // It must be stored before the request starts, because both callbacks call it.
            this.onRefreshListener=onRefreshListener;
            initGetVisitor();

    }
    private void initGetVisitor() {
        helper = new OkhttpClientHelper(getContext(), AppApi.ZA_VISITOR, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                // A null or empty result returns without notifying the listener, and dataList keeps
                // its old value.
                if(result==null||result.isEmpty()){
                    return;
                }
                // Logs the raw reply under the tag "tag".
                Log.i("tag","得到的数据="+result);
                visitoredBean = new Gson().fromJson(result,VisitoredBean.class);
                dataList = visitoredBean.getData();
	   // The listener is called only after dataList is updated, so a subclass reading it in the
	   // callback sees the new rows.
	   onRefreshListener.onSuccessListener(result);
                }

            @Override
            public void onErrorListener(String result) {
	 onRefreshListener.onErrorListener(result);
            }
        },true);
        // Uses the user ID of the cached user, so user and its data must be non-null.
        helper.addIteam("userId",user.getData().getUserId());
        helper.toStart();
    }

}
