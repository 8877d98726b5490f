/*
 * Declares a fragment that holds a family-member bean and its data list in protected fields.
 * onCreate only calls the parent, and nothing here fills either field or builds a view.
 */
package com.sylavia.zhandroid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sylavia.zhandroid.activity.base.BaseFragment;
import com.sylavia.zhandroid.bean.MyFamilyBean;

import java.util.List;

/**
 *     desc   :   我的家属
 */

public  class MyFamilyFragment  extends BaseFragment {

    protected MyFamilyBean myFamilyBean;

    protected List<MyFamilyBean.data> familyList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
