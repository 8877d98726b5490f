/*
 * Shows one card per vote: the title marked single or multiple choice, the start time, a status
 * label and the vote's options as text lines. The status comes from comparing the vote's start and
 * end with the current date string. Tapping a card opens VoteOptionActivity for that vote's id. A
 * recycled card keeps its holder in the tag and has its earlier option lines removed before new
 * ones are appended.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.VoteOptionActivity;
import com.sylavia.zhandroid.bean.VoteBean;
import com.sylavia.zhandroid.util.MyTime;
import com.sylavia.zhandroid.util.TimeSe;

import java.util.List;

/**
 * Describe:一般投票界面的适配器
 */

public class VoteAdapter extends BaseAdapter {
    private List<VoteBean.data> dataList;
    private Context mContext;

    public VoteAdapter(Context mContext, List<VoteBean.data> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Title, status, click handler and option list are set on every call, so a recycled
     * convertView shows this position's vote.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Vote vote;
        if (convertView == null) {
            vote = new Vote();
            convertView = View.inflate(mContext, R.layout.general_vote_item, null);
            vote.tv_vote_message = (TextView) convertView.findViewById(R.id.tv_vote_message);
            vote.tv_vote_time = (TextView) convertView.findViewById(R.id.tv_vote_time);
            vote.tv_vote_view = (TextView) convertView.findViewById(R.id.tv_vote_view);
            vote.ll_vote_reco = (LinearLayout) convertView.findViewById(R.id.ll_vote_reco);
            convertView.setTag(vote);
        } else {
            vote = (Vote) convertView.getTag();
            // The first two children are the layout's title and time row; the rest are the options
            // of the vote this row showed before.
            vote.ll_vote_reco.removeViews(2, vote.ll_vote_reco.getChildCount() - 2);
        }
        // Vote type "0" is single choice; every other value, including unknown ones, is shown as
        // multiple choice. A null type throws here.
        if (dataList.get(position).getVoteType().equals("0")) {
            vote.tv_vote_message.setText(dataList.get(position).getVoteTitle() + "(单选)");
        } else {
            vote.tv_vote_message.setText(dataList.get(position).getVoteTitle() + "(多选)");
        }

        vote.tv_vote_time.setText(dataList.get(position).getVoteStart());
        // Two TimeSe.compare calls give three outcomes. The first compares the start with
        // MyTime.getStringDate(); if it is false, the not-started label is shown. Otherwise the
        // second compares that date with the end and picks the vote-now or the ended label.
        if (TimeSe.compare(dataList.get(position).getVoteStart(), MyTime.getStringDate())) {
            if (TimeSe.compare(MyTime.getStringDate(), dataList.get(position).getVoteEnd())) {
                vote.tv_vote_view.setText("立即投票");
            } else {
                vote.tv_vote_view.setText("投票已结束");
            }
        } else {
            vote.tv_vote_view.setText("还未开始，请稍后");
        }
        // The listener is set again on every bind so the captured position matches this row.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is not an Activity.
        vote.ll_vote_reco.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, VoteOptionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("voteId", dataList.get(position).getVoteId());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
        // Each option inflates its own vote_option_item and is appended after the two fixed
        // children. With three options the container ends with five children, and the removeViews
        // call above trims it back to two on reuse. The holder's option field ends up pointing at
        // the last option's text view.
        for (int i = 0; dataList.get(position).getVoteOption().size() > i; i++) {
            View optionView = View.inflate(mContext, R.layout.vote_option_item, null);
            vote.tv_vote_option = (TextView) optionView.findViewById(R.id.tv_vote_option);
            vote.tv_vote_option.setText(dataList.get(position).getVoteOption().get(i).getOptionContent());
            vote.ll_vote_reco.addView(optionView);
        }
        return convertView;
    }

    class Vote {
        private TextView tv_vote_message;
        private TextView tv_vote_time;
        private TextView tv_vote_view;
        private TextView tv_vote_option;
        private LinearLayout ll_vote_reco;

    }
}
