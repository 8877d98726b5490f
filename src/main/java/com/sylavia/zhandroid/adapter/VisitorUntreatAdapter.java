/*
 * Lists pending visitor requests. Each row shows an avatar, name, phone, time range and visit
 * reason, plus an accept and a reject button. Clicks are not handled here: both buttons pass the
 * clicked view to the OnClickVisitor given to the constructor. Each button carries its row
 * position as its tag, so the receiver can find the record in the same list. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.bean.VisitoredBean;

import java.util.List;

/**
 * Describe:访客记录未处理访客
 */

public class VisitorUntreatAdapter extends BaseAdapter {
    /**
     * Receiver of both button clicks, set once in the constructor.
     */
    OnClickVisitor onClickVisitor;
    private Context mContext;
    private List<VisitoredBean.data> dataList;

    public VisitorUntreatAdapter(Context mContext, List<VisitoredBean.data> dataList, OnClickVisitor onClickVisitor) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.visitor_recond_btn, null);
            holder = new ViewHolder();
            holder.iv_touxiang = (SimpleDraweeView) convertView.findViewById(R.id.iv_touxiang);
            holder.tv_visitor_name = (TextView) convertView.findViewById(R.id.tv_visitor_name);
            holder.tv_visitor_phone = (TextView) convertView.findViewById(R.id.tv_visitor_phone);
            holder.tv_visitor_time = (TextView) convertView.findViewById(R.id.tv_visitor_time);
            holder.tv_visitor_why = (TextView) convertView.findViewById(R.id.tv_visitor_why);
            holder.ibtn_visitor_true = (ImageButton) convertView.findViewById(R.id.ibtn_visitor_true);
            holder.ibtn_visitor_false = (ImageButton) convertView.findViewById(R.id.ibtn_visitor_false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position tags are rewritten on every bind because a recycled row may have shown another
        // position. For example, a row first bound at 0 and reused for 7 must report 7 on click.
        holder.ibtn_visitor_true.setTag(position);
        Log.e("tag","position="+position);
        holder.ibtn_visitor_false.setTag(position);
        holder.iv_touxiang.setImageURI(dataList.get(position).getImageURL());
        holder.tv_visitor_name.setText(dataList.get(position).getVisitorName());
        holder.tv_visitor_phone.setText(dataList.get(position).getVisitorTelephone());
        holder.tv_visitor_time.setText(dataList.get(position).getVisitorStartTime()
                + "-" + dataList.get(position).getVisitorEndTime());
        holder.tv_visitor_why.setText(dataList.get(position).getVisitorContent());
        // A new listener replaces the previous one on each bind. It passes the button view itself,
        // so the receiver gets the position from the tag, not from this closure.
        holder.ibtn_visitor_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVisitor.visitor_true(v);

            }
        });
        holder.ibtn_visitor_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVisitor.visitor_false(v);
            }
        });
        return convertView;
    }

    /**
     * Implemented by the screen that owns the list. v is the pressed ImageButton, and v.getTag()
     * holds its row position as an Integer.
     */
    public interface OnClickVisitor {
        void visitor_true(View v);

        void visitor_false(View v);
    }

    private class ViewHolder {
        private TextView tv_visitor_name;
        private TextView tv_visitor_why;
        private TextView tv_visitor_phone;
        private TextView tv_visitor_time;
        private SimpleDraweeView iv_touxiang;
        private ImageButton ibtn_visitor_true;
        private ImageButton ibtn_visitor_false;

    }
}
