/*
 * Shows a single vote that has already been submitted. It uses the same row layout and option
 * widgets as the unsubmitted ballot but adds no listeners, so the options are display only and the
 * button carries a status label. The adapter always reports one item, built from the
 * VoteOptionBean.data passed to the constructor.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.bean.VoteOptionBean;
import com.sylavia.zhandroid.util.MyTime;
import com.sylavia.zhandroid.util.TimeSe;

import java.util.List;

/**
 * 答题界面已提交的adapter
 */

public class VoteOptionYesAdapter extends BaseAdapter {
    private VoteOptionBean.data data;
    private Context mContext;
    private List<String> list;

    public VoteOptionYesAdapter(Context mContext, VoteOptionBean.data data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Exactly one row, whatever the data. getItem returns the constant 1 rather than the bean,
        // so callers that need the vote must keep their own reference.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Content is built only on first inflation. A reused convertView is returned unchanged,
        // since the single row always shows the same vote.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.vote_option_detailed_item, null);
            holder.tv_vote_message_item = (TextView) convertView.findViewById(R.id.tv_vote_message_item);
            holder.tv_vote_title_item = (TextView) convertView.findViewById(R.id.tv_vote_title_item);
            holder.ll_vote_data = (LinearLayout) convertView.findViewById(R.id.ll_vote_data);
            holder.btn_vote_sub = (Button) convertView.findViewById(R.id.btn_vote_sub);
            holder.img_simple = (SimpleDraweeView) convertView.findViewById(R.id.img_simple);

            // Type "0" builds a radio group and every other value builds check boxes. No option is
            // marked as checked, and neither kind gets a change listener.
            if (data.getVoteType().equals("0")) {
                holder.tv_vote_title_item.setText(data.getVoteTitle() + "(单选)");

                holder.radioView = View.inflate(mContext, R.layout.vote_option_radio, null);
                holder.radio_option = (RadioGroup) holder.radioView.findViewById(R.id.radio_option);
                for (int i = 0; data.getVoteOption().size() > i; i++) {
                    holder.radioButton = new RadioButton(mContext);
                    holder.radioButton.setTextColor(Color.parseColor("#808080"));
                    holder.radioButton.setText(data.getVoteOption().get(i).getOptionContent());
                    holder.radio_option.addView(holder.radioButton);
                }
                holder.ll_vote_data.addView(holder.radioView);
            } else {
                holder.tv_vote_title_item.setText(data.getVoteTitle() + "(多选)");

                for (int i = 0; data.getVoteOption().size() > i; i++) {
                    holder.checkBox = new CheckBox(mContext);
                    holder.checkBox.setText(data.getVoteOption().get(i).getOptionContent());
                    holder.checkBox.setTextColor(ContextCompat.getColor(mContext, R.color.radiobutton_color));
                    holder.ll_vote_data.addView(holder.checkBox);
                }
            }
            holder.tv_vote_message_item.setText(data.getVoteNotes());
            holder.img_simple.setImageURI(data.getImageURL());
            // Both compare calls true gives the already-voted label, and first true with second
            // false gives the ended label. A false first compare leaves the layout's own button
            // text. The button gets no click listener in any case.
            if (TimeSe.compare(data.getVoteStart(), MyTime.getStringDate())) {
                if (TimeSe.compare(MyTime.getStringDate(), data.getVoteEnd())) {
                    holder.btn_vote_sub.setText("您已投票");
                } else {
                    holder.btn_vote_sub.setText("投票已结束");
                }
            }
        }
        return convertView;

    }

    private class ViewHolder {
        private TextView tv_vote_message_item;
        private TextView tv_vote_title_item;
        private SimpleDraweeView img_simple;
        private RadioGroup radio_option;
        private RadioButton radioButton;
        private CheckBox checkBox;
        private Button btn_vote_sub;
        private LinearLayout ll_vote_data;
        private View radioView;
    }

}
