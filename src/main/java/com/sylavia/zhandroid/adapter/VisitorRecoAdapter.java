/*
 * Binds a list of VisitoredBean.data records to list rows. Each row inflates visitor_recond_item
 * and shows an avatar, name, phone, a start-end time range and a result label. The constructor
 * keeps the caller's list by reference, so the row count and contents follow that list. getView
 * reuses a recycled row through the ViewHolder stored in the row's tag.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.bean.VisitoredBean;

import java.util.List;

public class VisitorRecoAdapter extends BaseAdapter {
    /**
     * Assigned as given, not copied; it must be non-null because getCount calls size() on it.
     */
    private List<VisitoredBean.data> dataList;
    private Context context;

    public VisitorRecoAdapter(Context context,List<VisitoredBean.data> list) {
        this.context=context;
        this.dataList=list;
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
        ViewHolder holder=null;
        // A new row is inflated and its child views are looked up once. The holder is kept as the
        // view's tag, so later reuses skip findViewById.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.visitor_recond_item,null);
            holder=new ViewHolder();
            holder.iv_touxiang= (SimpleDraweeView) convertView.findViewById(R.id.iv_touxiang);
            holder.tv_visitor_name= (TextView) convertView.findViewById(R.id.tv_visitor_name);
            holder.tv_visitor_phone= (TextView) convertView.findViewById(R.id.tv_visitor_phone);
            holder.tv_visitor_time= (TextView) convertView.findViewById(R.id.tv_visitor_time);
            holder.tv_visitor_result= (TextView) convertView.findViewById(R.id.tv_visitor_result);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        holder.iv_touxiang.setImageURI(dataList.get(position).getImageURL());
        holder.tv_visitor_name.setText(dataList.get(position).getVisitorName());
        holder.tv_visitor_phone.setText(dataList.get(position).getVisitorTelephone());
        // The two values are joined with a dash exactly as given, e.g. a start of 09:00 and an end
        // of 10:00 show as 09:00-10:00.
        holder.tv_visitor_time.setText(dataList.get(position).getVisitorStartTime()
                +"-"+dataList.get(position).getVisitorEndTime());
        // State 1 maps to the agreed label, 2 to refused and 0 to unprocessed. Any other value
        // sets no text, so the view keeps the text it already had.
        if (dataList.get(position).getVisitorState()==1){
            holder.tv_visitor_result.setText("同意");
        }else if (dataList.get(position).getVisitorState()==2){
            holder.tv_visitor_result.setText("拒绝");
        }else if (dataList.get(position).getVisitorState()==0){
            holder.tv_visitor_result.setText("未处理");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_visitor_name;
        private TextView tv_visitor_phone;
        private TextView tv_visitor_time;
        private TextView tv_visitor_result;
        private SimpleDraweeView iv_touxiang;
    }
}
