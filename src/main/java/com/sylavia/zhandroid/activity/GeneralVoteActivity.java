/*
 * Fetches the vote options for the logged-in user's community and lists them with VoteAdapter.
 * onCreate starts one request that uses the community id from user as fatherId. The success
 * callback parses the reply with Gson and sets the adapter; on error the list stays empty.
 */
package com.sylavia.zhandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.VoteAdapter;
import com.sylavia.zhandroid.bean.VoteBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;

import java.util.List;

/*************************************************************************二、选版活动**************************************************************************************/
public class GeneralVoteActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_vote_item;
    VoteBean voteBean;
    VoteBean.data data;
    /**
     * Filled only by a successful response, then handed to VoteAdapter.
     */
    private List<VoteBean.data> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_vote);
        lv_vote_item = (ListView) findViewById(R.id.lv_vote_item);

        /********************************************选项列表**************************************************/
        VoteSee(user.getData().getCommunityId());
        /********************************************选项列表**************************************************/
    }

    /*********************************************选项列表请求网络*************************************************/
    private void VoteSee(String fatherId) {
        // The request is stored in the shared helper field and sent with fatherId as its only
        // item.
        helper = new OkhttpClientHelper(this.getApplicationContext(), AppApi.ZA_VOTE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                // The adapter is set inside the callback, so the ListView has no adapter until the
                // reply has been parsed.
                voteBean = new Gson().fromJson(result, VoteBean.class);
                dataList = voteBean.getData();
                lv_vote_item.setAdapter(new VoteAdapter(getApplicationContext(), dataList));
            }

            // Errors are ignored, leaving the list without items and showing no message.
            @Override
            public void onErrorListener(String result) {
            }
        }, true);
        helper.addIteam("fatherId", fatherId);
        helper.toStart();
    }
    /*********************************************选项列表请求网络*************************************************/

    /*************************************************点击事件******************************************************/
    @Override
    public void onClick(View view) {
        // Only the ibtn_back id is handled; any other view passed in does nothing.
        if (view.getId() == R.id.ibtn_back) {
            finish();
        }
    }
    /*************************************************点击事件******************************************************/
}
/*************************************************************************二、选版活动**************************************************************************************/
