/*
 * Shows the activity_pay_life layout and has no logic of its own; onClick finishes the activity,
 * whichever view calls it.
 */
package com.sylavia.zhandroid.activity;

import android.os.Bundle;
import android.view.View;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;

public class PayLifeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_life);

    }

    public void onClick(View view) {
        finish();
    }
}
