/*
 * Routes taps on four tiles and a back button through one onClick that switches on the view id.
 * Three tiles start NoticeActivity, GeneralVoteActivity and GuaranteeActivity with explicit
 * intents. The proposal tile only shows a short toast saying the feature is not open, and the
 * button finishes the page.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;

public class PropertyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_notice;
    private LinearLayout ll_vote;
    private LinearLayout ll_proposal;
    private LinearLayout ll_guarantee;
    private ImageButton Ibtn_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
        ll_vote = (LinearLayout) findViewById(R.id.ll_vote);
        ll_proposal = (LinearLayout) findViewById(R.id.ll_proposal);
        ll_guarantee = (LinearLayout) findViewById(R.id.ll_guarantee);
        Ibtn_finish = (ImageButton)findViewById(R.id.Ibtn_finish);

        // Registering this activity on all five views is what routes their taps into onClick; a
        // view left out here would never reach the switch.
        ll_notice.setOnClickListener(this);
        ll_vote.setOnClickListener(this);
        ll_proposal.setOnClickListener(this);
        ll_guarantee.setOnClickListener(this);
        Ibtn_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice:
                // intent is declared in this case and reused by later cases, because all cases of
                // a switch share one scope; each case assigns a new Intent before using it.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_vote:
                intent = new Intent();
                intent.setClass(getApplicationContext(), GeneralVoteActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_proposal:
                // No activity is started here; the page stays where it is.
                Toast.makeText(this,"功能未开放",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_guarantee:
                intent = new Intent();
                intent.setClass(getApplicationContext(), GuaranteeActivity.class);
                startActivity(intent);
                break;
            case R.id.Ibtn_finish:
                finish();
                break;
            default:
                break;
        }

    }

}
