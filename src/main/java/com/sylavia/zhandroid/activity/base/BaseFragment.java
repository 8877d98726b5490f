/*
 * Gives fragments the same setup as the activities' base class: on create it loads the cached user
 * and builds a preferences helper from the host activity. helper is left for subclasses to use for
 * requests.
 */
package com.sylavia.zhandroid.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sylavia.zhandroid.bean.User;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.util.MyCacheUtil;
import com.sylavia.zhandroid.util.Sputil;

public class BaseFragment extends Fragment {

    protected User user;
    protected Sputil sputil;// 数据存储
    protected OkhttpClientHelper helper;
    protected MyCacheUtil mCacheUtil = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mCacheUtil = new MyCacheUtil(getActivity());
        user = mCacheUtil.getUser();
        sputil = new Sputil(getActivity());
    }
}
