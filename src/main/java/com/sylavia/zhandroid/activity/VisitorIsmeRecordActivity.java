/*
 * Shows the visitor record layout; its only action closes the screen when ibtn_back is the clicked
 * view.
 */
package com.sylavia.zhandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;

public class VisitorIsmeRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibtn_ivisitor;
    private ImageButton ibtn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_isme_record);
        ibtn_ivisitor = (ImageButton) findViewById(R.id.ibtn_ivisitor);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
    }

    /**
     * Any id other than ibtn_back is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
