/*
 * Shows the deli freezer screen: the fragment inflates fragment_deli and adds no logic or data of
 * its own.
 */
package com.sylavia.zhandroid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavia.zhandroid.R;

/**
 *     desc   :  熟食冰柜的界面
 */

public class DeliFragment extends Fragment{

    private LayoutInflater inflater;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_deli,container,false);
    }
}
