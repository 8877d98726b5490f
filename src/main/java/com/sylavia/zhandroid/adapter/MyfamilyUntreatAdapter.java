/*
 * Shows pending family members with their name, phone and two buttons, and hands button clicks to
 * the OnClickVisitor given at construction. The adapter does not act on a click itself. Each
 * button carries its row position as an Integer tag, and the callback reads that tag to find the
 * record in dataList. Because recycled rows move between positions, the tags and listeners are set
 * again on every bind.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.bean.MyFamilyBean;

import java.util.List;

/**
 * Describe:待审核家属适配器, 同意/拒绝按钮的tag是行号
 */
public class MyfamilyUntreatAdapter extends BaseAdapter {
    /**
     * Supplied by the owning screen; if it is null, a button click throws NullPointerException.
     */
    OnClickVisitor onClickVisitor;
    private Context mContext;
    private List<MyFamilyBean.data> dataList;

    public MyfamilyUntreatAdapter(Context mContext, List<MyFamilyBean.data> dataList, OnClickVisitor onClickVisitor) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.onClickVisitor = onClickVisitor;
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
            convertView = View.inflate(mContext, R.layout.myfamily_untreat_item, null);
            holder = new ViewHolder();
            holder.tv_myfamily_name = (TextView) convertView.findViewById(R.id.tv_myfamily_name);
            holder.tv_myfamily_phone = (TextView) convertView.findViewById(R.id.tv_myfamily_phone);
            holder.btn_myfamily_true = (Button) convertView.findViewById(R.id.btn_myfamily_true);
            holder.btn_myfamily_false = (Button) convertView.findViewById(R.id.btn_myfamily_false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定都重设tag, 复用的行可能对应另一个位置
        holder.btn_myfamily_true.setTag(position);
        holder.btn_myfamily_false.setTag(position);
        holder.tv_myfamily_name.setText(dataList.get(position).getRealName());
        holder.tv_myfamily_phone.setText(dataList.get(position).getUserTelephone());
        // A new listener is created on every bind. It does not capture position, so the only row
        // information the callback receives is the tag set above.
        holder.btn_myfamily_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVisitor.myfamily_true(v);
            }
        });
        holder.btn_myfamily_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVisitor.myfamily_false(v);
            }
        });
        return convertView;
    }

    /**
     * v 是点击的按钮, 它的tag是行号(Integer)
     */
    public interface OnClickVisitor {
        /**
         * Called from the accept button's listener; cast v.getTag() to Integer and pass it to
         * getItem to find the MyFamilyBean.data the user acted on.
         */
        void myfamily_true(View v);

        /**
         * Called from the reject button's listener, with the same tag rule.
         */
        void myfamily_false(View v);
    }

    private class ViewHolder {
        private TextView tv_myfamily_name;
        private TextView tv_myfamily_phone;
        private Button btn_myfamily_true;
        private Button btn_myfamily_false;
    }
}
