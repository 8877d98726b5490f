/*
 * Loads the current owner's family-member records from the server and shows them in a
 * pull-to-refresh list. Long-pressing a row offers a single delete item, which sends that row's
 * relation ID card to a delete endpoint and reloads the list once the delete succeeds. Each
 * successful load replaces dataList, sets a new adapter and registers the list for the context
 * menu again. The inherited helper field is replaced by every request, and the inherited user must
 * already hold the owner ID.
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

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.adapter.MyfamilyRecoAdapter;
import com.sylavia.zhandroid.bean.MyFamilyRecoBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyRecoreFragment extends MyFamilyFragment {
    private View view;
    private RefreshListView lv_myfamily_record_list;

    private MyFamilyRecoBean myFamilyRecoBean;
    /**
     * Rows from the last successful load; the context menu indexes it with the list position minus
     * one.
     */
    private List<MyFamilyRecoBean.data> dataList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_family_recore, container, false);
        lv_myfamily_record_list =(RefreshListView)view.findViewById(R.id.lv_myfamily_record_list);
        // Only starts the request; the list gets its adapter later, in the success callback.
        initMyFamily();
        return view;
    }

    /**
     * 获取家属记录
     */
    private void initMyFamily(){
        // Each call builds a new request to the records endpoint. On success the reply is parsed
        // with Gson and the list is rebuilt; an error reply is ignored and the list stays as it
        // was.
        helper = new OkhttpClientHelper(getContext(), AppApi.ZA_MYHOME_REC, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                myFamilyRecoBean = new Gson().fromJson(result, MyFamilyRecoBean.class);
                dataList = myFamilyRecoBean.getData();
                initList();
            }

            @Override
            public void onErrorListener(String result) {

            }
        },true);
          helper.addIteam("ownerId",user.getData().getOwnerId());
        helper.toStart();
    }

    /**
     * 上下文监听
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Id 1 is the only item that onCreateContextMenu adds.
        if(item.getItemId() == 1){
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int position = menuInfo.position;

            // The list view's position is one higher than the index in dataList, so position 1
            // selects dataList index 0.
            initMenu(dataList.get(position-1).getRelationIdcard());

        }
        // The call reaches super even after item 1 is handled.
        return super.onContextItemSelected(item);
    }

    /**
     * 创建
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group 1, id 1, order 1; the id matches the check in onContextItemSelected.
        menu.add(1,1,1,"删除家属");
    }

    private void initMenu(String relationIdcard) {
        // On success it shows a toast and reloads the whole list, so dataList and the row
        // positions match the server again. An error reply is ignored.
        helper =new OkhttpClientHelper(view.getContext(), AppApi.ZA_MYHOME_REC_DEL, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                ToastUtil.show(getActivity(),"删除家属成功");
                initMyFamily();
            }

            @Override
            public void onErrorListener(String result) {

            }
        },true);
        helper.addIteam("relationIdcard",relationIdcard);
        helper.toStart();

    }

    private void initList() {
        // A null list counts as empty, so the context menu never indexes rows that are gone.
        if(dataList == null){
            dataList = new ArrayList<>();
        }
        lv_myfamily_record_list.setAdapter(new MyfamilyRecoAdapter(getContext(),dataList));

        // Registration is repeated on every load, because initList runs after each successful
        // request.
        registerForContextMenu(lv_myfamily_record_list);
        lv_myfamily_record_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The background task only sleeps about one second and then closes the refresh
                // indicator on the UI thread. It does not wait for the reload started below, which
                // runs on its own.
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
                        lv_myfamily_record_list.onRefreshComplete();
                    }
                }.execute(null,null,null);
                initMyFamily();
            }
        });
    }
}
