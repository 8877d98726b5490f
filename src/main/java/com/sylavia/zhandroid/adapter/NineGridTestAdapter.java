/*
 * Shows posts in a list, each row holding a GridView of that post's image URLs. A GridView inside
 * a list row is measured to a single row, so getView sets the grid's height by hand from the
 * number of image rows. It also gives the grid a fresh ImageAdapter for that post. Posts arrive
 * through setList, and until then the list reports zero rows.
 */
package com.sylavia.zhandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.entity.NineGridTestModel;

import java.util.List;

/**
 * Describe:帖子列表适配器, 每行一个帖子, 它的图片放在九宫格里
 */
public class NineGridTestAdapter extends BaseAdapter {
    private Context mContext;
    private List<NineGridTestModel> mList;

    public NineGridTestAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the reference is swapped; the caller has to call notifyDataSetChanged for the list to
     * redraw with the new posts.
     */
    public void setList(List<NineGridTestModel> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // 没传帖子时是空列表
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.nine_grid_item, null);
            holder = new ViewHolder();
            holder.gv_nine_grid = (GridView) convertView.findViewById(R.id.gv_nine_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<String> urlList = mList.get(position).urlList;
        // 列表行里的GridView只量一行, 按行数定高度: 每行 100dp 图片 + 4dp 间距
        int rows = (urlList.size() + 2) / 3;
        float density = mContext.getResources().getDisplayMetrics().density;
        // Example: 4 images give 2 rows, so 208 dp, which is 416 pixels at density 2.0. The height
        // is changed in place on the existing LayoutParams and takes effect at the next layout
        // pass.
        holder.gv_nine_grid.getLayoutParams().height = (int) (rows * 104 * density);
        // A new inner adapter is needed on every bind, because a recycled row may now show another
        // post with a different URL list.
        holder.gv_nine_grid.setAdapter(new ImageAdapter(urlList));
        return convertView;
    }

    private class ViewHolder {
        private GridView gv_nine_grid;
    }

    private class ImageAdapter extends BaseAdapter {
        private List<String> urlList;

        ImageAdapter(List<String> urlList) {
            this.urlList = urlList;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public Object getItem(int position) {
            return urlList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.nine_grid_image_item, parent, false);
            }
            // URLs go to the image loader unchanged, so they must already carry a scheme it
            // understands; the cast requires nine_grid_image_item's root to be an ImageView.
            ImageLoader.getInstance().displayImage(urlList.get(position), (ImageView) convertView);
            return convertView;
        }
    }
}
