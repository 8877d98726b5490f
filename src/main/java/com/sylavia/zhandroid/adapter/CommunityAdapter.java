/*
 * Binds a list of communities to a list view, one row per entry, showing only its name. The
 * adapter keeps the caller's list by reference, so after changing that list the caller has to call
 * notifyDataSetChanged.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.bean.RegisterCommunityBean;

import java.util.List;

/**
 * Describe:社区列表适配器
 */
public class CommunityAdapter extends BaseAdapter {
    private List<RegisterCommunityBean.data> dataList;
    private Context mContext;

    public CommunityAdapter(List<RegisterCommunityBean.data> dataList, Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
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
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating and finding the TextView happen only for new rows; recycled rows get their
        // holder back from the tag, so the lookup runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.community_item, null);
            holder = new ViewHolder();
            holder.tv_community_name = (TextView) convertView.findViewById(R.id.tv_community_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_community_name.setText(dataList.get(position).getCommunityName());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_community_name;
    }
}
