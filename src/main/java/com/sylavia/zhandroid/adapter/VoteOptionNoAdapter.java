/*
 * Builds an interactive ballot row for each vote that has not been submitted. A row shows the
 * title with a single- or multiple-choice mark, notes, an image, the options as radio buttons or
 * check boxes, and a submit button. Each row keeps its own list of selected option ids: the option
 * listeners update it and the submit button carries it as its tag. A button click passes the view
 * to OnClickVote, so the receiver reads the selection from v.getTag(). All widgets and listeners
 * are created only when a row is first inflated, which relies on the per-position view types to
 * keep each row on its own vote.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.bean.VoteBean;
import com.sylavia.zhandroid.util.MyTime;
import com.sylavia.zhandroid.util.TimeSe;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题界面未提交的adapter
 */

public class VoteOptionNoAdapter extends BaseAdapter {
    private List<VoteBean.data> dataList;
    private Context mContext;
    private OnClickVote onClickVote;

    public VoteOptionNoAdapter(Context mContext, List<VoteBean.data> dataList, OnClickVote onClickVote) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.onClickVote = onClickVote;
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
     * One view type per vote, so a row is only ever reused for the vote it was built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs at least one view type, so an empty list still reports 1. Otherwise
        // the count equals the list size, which keeps every position returned by getItemViewType
        // below it.
        return Math.max(1, dataList.size());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Nothing is bound outside this branch. A reused convertView is returned as is, since with
        // one type per position it can only be this position's own row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.vote_option_detailed_item, null);
            holder.tv_vote_message_item = (TextView) convertView.findViewById(R.id.tv_vote_message_item);
            holder.tv_vote_title_item = (TextView) convertView.findViewById(R.id.tv_vote_title_item);
            holder.ll_vote_data = (LinearLayout) convertView.findViewById(R.id.ll_vote_data);
            holder.btn_vote_sub = (Button) convertView.findViewById(R.id.btn_vote_sub);
            holder.img_simple = (SimpleDraweeView) convertView.findViewById(R.id.img_simple);
            // Selected option ids of this row's vote. The submit button carries this same list as
            // its tag.
            final List<String> list = new ArrayList<>();

            if (dataList.get(position).getVoteType().equals("0")) {
                holder.tv_vote_title_item.setText(dataList.get(position).getVoteTitle() + "(单选)");

                // Radio buttons get no explicit id here; the group generates one per button, so
                // the handler maps checkedId to an option through the button's position.
                holder.radioView = View.inflate(mContext, R.layout.vote_option_radio, null);
                holder.radio_option = (RadioGroup) holder.radioView.findViewById(R.id.radio_option);
                for (int i = 0; dataList.get(position).getVoteOption().size() > i; i++) {
                    holder.radioButton = new RadioButton(mContext);
                    holder.radioButton.setTextColor(Color.parseColor("#808080"));
                    holder.radioButton.setText(dataList.get(position).getVoteOption().get(i).getOptionContent());
                    holder.radio_option.addView(holder.radioButton);
                }
                holder.ll_vote_data.addView(holder.radioView);
                // Example: with options A, B and C, checking the second button gives indexOfChild
                // 1, so the list becomes [id of B]. Choosing C afterwards leaves [id of C].
                holder.radio_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        Log.i("tag", "选中了checkedId=" + (checkedId % dataList.get(position).getVoteOption().size()));
                        // single choice: only the latest selection is kept
                        list.clear();
                        list.add(dataList.get(position).getVoteOption().get(
                                group.indexOfChild(group.findViewById(checkedId))).getOptionId());
                    }
                });
                holder.btn_vote_sub.setTag(list);

            } else {
                holder.tv_vote_title_item.setText(dataList.get(position).getVoteTitle() + "(多选)");

                for (int i = 0; dataList.get(position).getVoteOption().size() > i; i++) {
                    holder.checkBox = new CheckBox(mContext);
                    holder.checkBox.setText(dataList.get(position).getVoteOption().get(i).getOptionContent());
                    holder.checkBox.setTextColor(ContextCompat.getColor(mContext, R.color.radiobutton_color));
                    holder.ll_vote_data.addView(holder.checkBox);
                    // A per-iteration copy of i, so each check box's listener refers to its own
                    // option index.
                    final int checkedId = i;
                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking adds the option id and unchecking removes one equal id, so
                            // the list holds ids in the order they were checked. For example,
                            // checking C then A gives [C, A], and unchecking C leaves [A].
                            if (isChecked) {
                                Log.i("tag", "选中了checkedId=" + (checkedId));
                                list.add(dataList.get(position).getVoteOption().get(checkedId).getOptionId());
                                Log.i("tag", "选项数列option="+String.valueOf(list));

                            } else {
                                list.remove(dataList.get(position).getVoteOption().get(checkedId).getOptionId());
                            }

                        }
                    });
                    // The same list is set on each pass. Because it is set inside the loop, a
                    // multiple-choice vote with no options leaves the button without a tag.
                    holder.btn_vote_sub.setTag(list);
                }
            }
            holder.tv_vote_message_item.setText(dataList.get(position).getVoteNotes());
            holder.img_simple.setImageURI(dataList.get(position).getImageURL());
            // The button gets the vote label and a click listener only when both TimeSe.compare
            // calls are true. If only the second is false, it shows the ended label with no
            // listener. If the first is false, it keeps its layout text and has no listener.
            if (TimeSe.compare(dataList.get(position).getVoteStart(), MyTime.getStringDate())) {
                if (TimeSe.compare(MyTime.getStringDate(), dataList.get(position).getVoteEnd())) {
                    holder.btn_vote_sub.setText("请投票");
                    holder.btn_vote_sub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickVote.vote_option(v);
                        }
                    });

                } else {
                    holder.btn_vote_sub.setText("投票已结束");
                }
            }
        }
        return convertView;
    }

    /**
     * Implemented by the owner of the list. v is the submit button, and v.getTag() is the
     * List<String> of chosen option ids for that row's vote, which may be empty.
     */
    public interface OnClickVote {
        void vote_option(View v);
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
