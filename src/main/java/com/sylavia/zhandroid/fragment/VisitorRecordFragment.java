/*
 * Lists visitors whose visitor state is not 0, using the visitor loader inherited from
 * VisitorFragment. Long-pressing a row offers a delete item, which sends the visitor ID to the
 * server and reloads the list on success. Pull-to-refresh also reloads the list. recordList is
 * rebuilt from the inherited dataList after each successful load.
 */
package com.sylavia.zhandroid.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.adapter.VisitorRecoAdapter;
import com.sylavia.zhandroid.bean.VisitoredBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.listener.OnRefreshListener;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class VisitorRecordFragment extends VisitorFragment {
    private View view;
    private RefreshListView lv_visitor_record_list;
    /**
     * The filtered rows behind the adapter; context-menu positions minus one index into it.
     */
    private  List<VisitoredBean.data> recordList;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_visitor_record, container, false);
        // The view ID begins with ll_ but is cast to RefreshListView.
        lv_visitor_record_list = (RefreshListView) view.findViewById(R.id.ll_visitor_record_list);
        initVisitor();
        return view;
    }

    /**
     * 创建
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(1,1,1,"删除访客");
    }

    /**
     * 上下文监听
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Id 1 is the only item added in onCreateContextMenu.
        if(item.getItemId() == 1){
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int position = menuInfo.position;

            // The list view's position is one higher than the index in recordList, the filtered
            // list, not in dataList.
            initMenu(recordList.get(position-1).getId());

        }
        // The call reaches super even after item 1 is handled.
        return super.onContextItemSelected(item);
    }

    private void initMenu(String id) {
        // Error replies are ignored, so the list stays as it was.
        helper =new OkhttpClientHelper(view.getContext(), AppApi.ZA_VISITOR_DELETE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                ToastUtil.show(getActivity(),"删除访客成功");
                // The full list is reloaded after a delete, so recordList and the row positions
                // stay aligned.
                initVisitor();
            }

            @Override
            public void onErrorListener(String result) {

            }
        },true);
        helper.addIteam("id",id);
        helper.toStart();
    }

    private void initVisitor() {
        init(new OnRefreshListener() {
            @Override
            public void onSuccessListener(String result) {

                // VisitorFragment fills dataList just before this callback runs, so initList
                // filters the new rows.
                initList();
            }

            @Override
            public void onErrorListener(String result) {

            }
        });

    }

    private void initList() {
        // Rebuilt on every load. If dataList is null it returns early, and the list view's adapter
        // and refresh listener stay as they were.
        recordList = new ArrayList<VisitoredBean.data>();
        if(dataList==null){
            return;
        }else {
            for(int i = 0;i<dataList.size();i++){
                // Only state 0 is dropped, so states [0, 1, 2] give two rows.
                if (dataList.get(i).getVisitorState()!=0){
                    recordList.add(dataList.get(i));
                }
            }
        }
        lv_visitor_record_list.setAdapter(new VisitorRecoAdapter(getContext(),recordList));
        // Registered again on every successful load.
        registerForContextMenu(lv_visitor_record_list);
        lv_visitor_record_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The background task only sleeps about one second and then closes the refresh
                // indicator. It does not wait for the reload started below.
                new AsyncTask<Void, Void,Void>(){

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(1000);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        lv_visitor_record_list.onRefreshComplete();
                    }
                }.execute(null,null,null);
                initVisitor();
            }
        });
    }
}
