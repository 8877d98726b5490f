/*
 * Lists announcements with their title and time. The number of rows is capped at max, so only the
 * first few entries of the list appear. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.bean.HeadLineBean;

import java.util.List;

/**
 * Describe:头条公告适配器, 最多显示 max 条
 */
public class HeadLineAdapter extends BaseAdapter {
    private List<HeadLineBean.data> dataList;
    private Context mContext;
    private int max;

    public HeadLineAdapter(List<HeadLineBean.data> dataList, Context mContext, int max) {
        this.dataList = dataList;
        this.mContext = mContext;
        this.max = max;
    }

    @Override
    public int getCount() {
        // The row count is the smaller of the list size and max: with 10 notices and max 3 the
        // list shows 3 rows, and with 2 notices it shows 2. Positions past max are never requested
        // by the list view.
        return Math.min(dataList.size(), max);
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and their two TextViews cached in a ViewHolder; recycled rows take
        // it back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.headline_item, null);
            holder = new ViewHolder();
            holder.tv_headline_title = (TextView) convertView.findViewById(R.id.tv_headline_title);
            holder.tv_headline_time = (TextView) convertView.findViewById(R.id.tv_headline_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_headline_title.setText(dataList.get(position).getNoticeTitle());
        holder.tv_headline_time.setText(dataList.get(position).getNoticeTime());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_headline_title;
        private TextView tv_headline_time;
    }
}
