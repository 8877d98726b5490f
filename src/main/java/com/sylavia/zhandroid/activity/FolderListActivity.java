/*
 * Lets the user pick one image from the device. initImages fills pathList with MediaStore image
 * paths, newest first. The grid's ImageAdapter draws each path as a thumbnail through the shared
 * ImageLoader, and a tap ends the activity with RESULT_OK. The chosen path comes back inside a
 * one-element ArrayList of ImageFolderBean under the extra key "list". pathList is filled once,
 * before the adapter is attached, and is not changed afterwards.
 */
package com.sylavia.zhandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.bean.ImageFolderBean;
import com.sylavia.zhandroid.core.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择单张图片: 列出手机里的图片, 点一张就带着 "list" 返回
 */
public class FolderListActivity extends BaseActivity {
    private GridView gv_folder_list;
    private List<String> pathList = new ArrayList<>();
    /**
     * Decoded bitmaps are kept in memory, and EXIF orientation is applied so that photos display
     * upright.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).considerExifParams(true).build();
    private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * The caller receives the picked image in its onActivityResult, under the requestCode passed
     * here.
     */
    public static void startSelectSingleImgActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FolderListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        gv_folder_list = (GridView) findViewById(R.id.gv_folder_list);
        // The images must be loaded before setAdapter, because the adapter reads pathList's size
        // when the grid first lays out; the query runs synchronously on the main thread.
        initImages();
        gv_folder_list.setAdapter(new ImageAdapter());
        gv_folder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageFolderBean bean = new ImageFolderBean();
                // position indexes pathList directly, because the adapter's rows are pathList in
                // the same order.
                bean.path = pathList.get(position);
                ArrayList<ImageFolderBean> list = new ArrayList<>();
                list.add(bean);
                Intent intent = new Intent();
                // This resolves to putExtra(String, Serializable), so ImageFolderBean has to be
                // serializable for the result intent to be delivered.
                intent.putExtra("list", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 查询手机里的图片, 新的在前
     */
    private void initImages() {
        // Only the DATA column (the file path) is projected, so column 0 below is the path;
        // sorting by DATE_MODIFIED descending puts the newest files first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor leaves pathList empty, and the grid then shows nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            pathList.add(cursor.getString(0));
        }
        cursor.close();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public Object getItem(int position) {
            return pathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FolderListActivity.this).inflate(R.layout.folder_list_item, parent, false);
            }
            ImageLoader.getInstance().displayImage("file://" + pathList.get(position), (ImageView) convertView,
                    options, animateFirstListener);
            return convertView;
        }
    }
}
