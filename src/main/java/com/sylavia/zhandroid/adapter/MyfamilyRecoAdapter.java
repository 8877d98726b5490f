/*
 * Shows family-member records, one row each, with the name, ID card number and phone from
 * MyFamilyRecoBean.data. Rows are recycled through a ViewHolder kept in the view tag, so the three
 * TextViews are looked up only when a row is first inflated. Every bind then overwrites all three
 * texts, which stops a reused row from showing the previous record.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.bean.MyFamilyRecoBean;

import java.util.List;

/**
 * Describe:家属记录适配器: 姓名, 身份证, 电话
 */
public class MyfamilyRecoAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyFamilyRecoBean.data> dataList;

    public MyfamilyRecoAdapter(Context mContext, List<MyFamilyRecoBean.data> dataList) {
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
        // Ids are positions, not record ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.myfamily_reco_item, null);
            holder = new ViewHolder();
            holder.tv_relation_name = (TextView) convertView.findViewById(R.id.tv_relation_name);
            holder.tv_relation_idcard = (TextView) convertView.findViewById(R.id.tv_relation_idcard);
            holder.tv_relation_phone = (TextView) convertView.findViewById(R.id.tv_relation_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each setText reads the list again by position. The list belongs to the caller, so its
        // edits show up only after notifyDataSetChanged.
        holder.tv_relation_name.setText(dataList.get(position).getRelationName());
        holder.tv_relation_idcard.setText(dataList.get(position).getRelationIdcard());
        holder.tv_relation_phone.setText(dataList.get(position).getRelationTypePhone());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_relation_name;
        private TextView tv_relation_idcard;
        private TextView tv_relation_phone;
    }
}
