/*
 * Adapts a list of strings to a spinner, with one TextView per entry showing that string.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.zhandroid.R;

import java.util.List;

/**
 * Describe:下拉框适配器, 每行是 spinner_title_item 这个TextView
 */
public class MySpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> dataList;

    public MySpinnerAdapter(Context mContext, List<String> dataList) {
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
        // Only the first bind inflates; a recycled view is reused as it is. The cast below
        // requires spinner_title_item's root to be a TextView. BaseAdapter's default
        // getDropDownView calls getView, so the open drop-down uses this same row layout.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.spinner_title_item, null);
        }
        ((TextView) convertView).setText(dataList.get(position));
        return convertView;
    }
}
