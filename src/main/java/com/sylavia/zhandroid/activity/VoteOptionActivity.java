/*
 * Shows one vote and lets the current user answer it, using the voteId passed in the intent
 * extras. initOption asks the server for the vote. The shape of the reply picks the view: a data
 * array lists options that can still be chosen, and a data object holds results that can only be
 * read. Clicking in the options list hands the chosen option ids to initVoteSub, which submits
 * them and closes the screen. Both requests reuse the inherited helper field, so the submit
 * request replaces the fetch request.
 */
package com.sylavia.zhandroid.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.VoteOptionNoAdapter;
import com.sylavia.zhandroid.adapter.VoteOptionYesAdapter;
import com.sylavia.zhandroid.bean.VoteBean;
import com.sylavia.zhandroid.bean.VoteOptionBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteOptionActivity extends BaseActivity {

    private TextView tv_vote_title;
    private ListView lv_vote_option;
    /**
     * dataList is filled only from the array reply and data only from the object reply, so at most
     * one of them is set for each reply.
     */
    private List<VoteBean.data> dataList;
    private VoteOptionBean.data data;
    VoteBean voteBean;
    VoteOptionBean voteOptionBean;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_option);

        tv_vote_title = findViewById(R.id.tv_vote_title);
        lv_vote_option = findViewById(R.id.lv_vote_option);

        bundle = getIntent().getExtras();
        // The caller must put the vote id under the key voteId. The same id is sent with both the
        // fetch and the submit.
        final String voteId = bundle.getString("voteId");

        // user was already loaded from cache by BaseActivity.onCreate, because super.onCreate runs
        // first.
        initOption(user.getData().getUserId(), voteId);
    }

    private void initOption(String userId, final String voteId) {

        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_VOTE_ID, new OnHttpListener() {

            @Override
            public void onSuccessListener(String responseMsg) {
                Log.i("hua", "responseMsg=" + responseMsg);
                // An empty reply leaves the title and list blank.
                if (responseMsg.equals(""))
                    return;

                // 未投票时返回选项数组，已投票时返回投票结果对象
                if (responseMsg.startsWith("{\"code\":1,\"data\":[{")) {
                    // The prefix match is exact, so a reply such as {"code":1,"data":[]} or one
                    // with other spacing or key order matches neither branch and sets no adapter.
                    voteBean = new Gson().fromJson(responseMsg, VoteBean.class);
                    dataList = voteBean.getData();
                    tv_vote_title.setText(dataList.get(0).getVoteTitle());
                    VoteOptionNoAdapter voteOptionNoAdapter = new VoteOptionNoAdapter(getApplicationContext(), dataList, new VoteOptionNoAdapter.OnClickVote() {

                        @Override
                        public void vote_option(View v) {
                            // The adapter's tag on the clicked view is the list of chosen option ids.
                            List<String> list = (List<String>) v.getTag();
                            Log.i("tag", "list=" + list);
                            // The same voteId captured by initOption is sent with the chosen ids.
                            initVoteSub(user.getData().getUserId(), voteId, list);
                        }
                    });

                    lv_vote_option.setAdapter(voteOptionNoAdapter);
                } else if (responseMsg.startsWith("{\"code\":1,\"data\":{")) {
                    voteOptionBean = new Gson().fromJson(responseMsg, VoteOptionBean.class);
                    data = voteOptionBean.getData();
                    tv_vote_title.setText(data.getVoteTitle());

                    VoteOptionYesAdapter voteOptionYesAdapter = new VoteOptionYesAdapter(getApplicationContext(), data);
                    lv_vote_option.setAdapter(voteOptionYesAdapter);
                }
            }

            @Override
            public void onErrorListener(String responseMsg) {

            }
        }, true);

        // The fetch sends userId and voteId as request parameters before toStart runs it.
        helper.addIteam("userId", userId);
        helper.addIteam("voteId", voteId);
        helper.toStart();
    }

    private void initVoteSub(String userId, final String voteId, final List<String> optionList) {
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_VOTE_SUB, new OnHttpListener() {

            @Override
            public void onSuccessListener(String responseMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(responseMsg);
                    // Going through String.valueOf accepts code as either the number 1 or the
                    // string "1". A missing code throws JSONException, which the catch below
                    // handles.
                    if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 1) {
                        ToastUtil.show(VoteOptionActivity.this, "投票成功");

                        finish();
                    } else {
                        ToastUtil.show(VoteOptionActivity.this, "投票失败");
                        // The screen closes on success and on failure alike. Only a JSON parse
                        // error keeps it open, with the failure shown.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(VoteOptionActivity.this, "投票失败");
                }
            }

            @Override
            public void onErrorListener(String responseMsg) {

            }
        }, true);

        helper.addIteam("userId", userId);
        helper.addIteam("voteId", voteId);
        // The list is sent as its toString form, for example [2, 5] for an ArrayList holding "2"
        // and "5".
        helper.addIteam("optionList", String.valueOf(optionList));
        helper.toStart();
    }

    /**
     * The public (View) signature lets this be bound as a click handler; it only closes the
     * screen.
     */
    public void onClick(View view) {
        finish();
    }

}
