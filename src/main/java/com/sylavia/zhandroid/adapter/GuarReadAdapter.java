/*
 * Shows repair records, one per row: type, content, contact phone, time and state. The numeric
 * type and state codes from GuaranteedBean become labels by indexing the two fixed arrays. Row
 * views are reused through a ViewHolder stored in the view tag.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.bean.GuaranteedBean;

import java.util.List;

/**
 * Describe:报修记录适配器
 */
public class GuarReadAdapter extends BaseAdapter {
    // repairType 是 GuaranteeActivity 下拉框的下标
    private static final String[] TYPES = new String[]{"水", "电", "电梯"};
    /**
     * Indexed by repairState, which must be 0, 1 or 2.
     */
    private static final String[] STATES = new String[]{"未处理", "处理中", "已完成"};
    private Context mContext;
    private List<GuaranteedBean.data> dataList;

    public GuarReadAdapter(Context mContext, List<GuaranteedBean.data> dataList) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.guar_read_item, null);
            holder = new ViewHolder();
            holder.tv_guar_type = (TextView) convertView.findViewById(R.id.tv_guar_type);
            holder.tv_guar_content = (TextView) convertView.findViewById(R.id.tv_guar_content);
            holder.tv_guar_phone = (TextView) convertView.findViewById(R.id.tv_guar_phone);
            holder.tv_guar_time = (TextView) convertView.findViewById(R.id.tv_guar_time);
            holder.tv_guar_state = (TextView) convertView.findViewById(R.id.tv_guar_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GuaranteedBean.data item = dataList.get(position);
        // repairType arrives as a string, so it is parsed first and must read "0", "1" or "2"; for
        // example, "2" gives TYPES[2]. A non-number throws NumberFormatException, and a value of 3
        // or more throws ArrayIndexOutOfBoundsException.
        holder.tv_guar_type.setText(TYPES[Integer.parseInt(item.getRepairType())]);
        holder.tv_guar_content.setText(item.getRepairContent());
        holder.tv_guar_phone.setText(item.getContactTelephone());
        holder.tv_guar_time.setText(item.getRepairTime());
        // repairState is already an int and indexes STATES directly, so it needs the same 0 to 2
        // range.
        holder.tv_guar_state.setText(STATES[item.getRepairState()]);
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_guar_type;
        private TextView tv_guar_content;
        private TextView tv_guar_phone;
        private TextView tv_guar_time;
        private TextView tv_guar_state;
    }
}
