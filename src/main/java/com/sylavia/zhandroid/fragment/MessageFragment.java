/*
 * Inflates fragment_message without attaching it. The fragment manager adds the returned view to
 * the container itself.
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
 * 消息页(底部第二个按钮). Static page: it inflates its layout and loads no data.
 */
public class MessageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false here avoids adding the view to the container twice.
        return inflater.inflate(R.layout.fragment_message, container, false);
    }
}
