/*
 * Shows the family members whose review state is 0 and lets the owner accept or reject each one.
 * The full list is fetched into the inherited familyList and filtered into untreatedList, and the
 * adapter is built over that filtered list. Accept and reject taps come back through the adapter's
 * callback, which reads the tapped row index from the view's tag and sends the owner ID, the
 * member's telephone and a review state to the server. A reply whose code is 1 closes the host
 * activity.
 */
package com.sylavia.zhandroid.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.adapter.MyfamilyUntreatAdapter;
import com.sylavia.zhandroid.bean.MyFamilyBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyUntreatedFragment extends MyFamilyFragment implements MyfamilyUntreatAdapter.OnClickVisitor{
    /**
     * The filtered rows that the adapter shows; the row index in each button's tag points into
     * this list.
     */
    List<MyFamilyBean.data> untreatedList;
    private RefreshListView lv_myfamily_untreated_list;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_family_untreated, container, false);
        lv_myfamily_untreated_list = (RefreshListView) view.findViewById(R.id.lv_myfamily_untreated_list);
        initListView();
        return view;
    }

    /**
     * 获取家属列表
     */
    private void initListView() {
            // The request sends both the user ID and the owner ID of the cached user. On success
            // the reply replaces the inherited myFamilyBean and familyList, then initList rebuilds
            // the view. Error replies are ignored.
            helper = new OkhttpClientHelper(getContext(), AppApi.ZA_MYFAMILY, new OnHttpListener() {
                @Override
                public void onSuccessListener(String result) {
                    myFamilyBean = new Gson().fromJson(result,MyFamilyBean.class);
                    familyList = myFamilyBean.getData();
                    initList();
                }

                @Override
                public void onErrorListener(String result) {

                }
            },true);
        helper.addIteam("userId",user.getData().getUserId());
        helper.addIteam("ownerId",user.getData().getOwnerId());
            helper.toStart();
        }

    /**
     * Sends one review decision for one member, identified by telephone, under the given owner ID.
     */
    private void MyFamilyCode(String ownerId, String userTelephone, String reviewState) {
        helper = new OkhttpClientHelper(getContext(), AppApi.ZA_MYFAMILY_SUB, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                JsonParser parser = new JsonParser();
                JsonObject json = (JsonObject) parser.parse(result);
                // The JSON text of the code member is parsed as an int, so {"code":1} gives 1.
                int code = Integer.parseInt(String.valueOf(json.get("code")));
                // A code of 1 shows a toast and finishes the host activity. Any other code shows a
                // toast with the raw reply appended.
                if(code==1){
                    ToastUtil.show(getActivity(),"处理成功");
                    getActivity().finish();
                }else {
                    ToastUtil.show(getActivity(),"处理失败"+result);
                }
            }

            @Override
            public void onErrorListener(String result) {
            }
        },true);
        helper.addIteam("ownerId",ownerId);
        helper.addIteam("userTelephone",userTelephone);
        helper.addIteam("reviewState",reviewState);
        helper.toStart();
    }

    private void initList() {
        // Rebuilt first, so taps never index a stale filtered list. A null familyList counts as
        // empty, so the adapter is replaced by one over the same empty list.
        untreatedList = new ArrayList<MyFamilyBean.data>();
        if(familyList==null){
            familyList = new ArrayList<>();
        }
        for(int i = 0;i<familyList.size();i++){
            // Only review state 0 is kept, so states [0, 1, 0, 2] give two rows.
            if (familyList.get(i).getReviewState()==0){
                untreatedList.add(familyList.get(i));
            }
        }
        // This fragment is passed as the click callback, so taps reach myfamily_true and
        // myfamily_false.
        lv_myfamily_untreated_list.setAdapter(new MyfamilyUntreatAdapter(getContext(),untreatedList,this));
        lv_myfamily_untreated_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator closes after the one-second sleep, whether or not the reload below
                // has finished.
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
                        lv_myfamily_untreated_list.onRefreshComplete();
                    }
                }.execute(null,null,null);
                initListView();
            }
        });
        }

    @Override
    public void myfamily_true(View v) {
        // The view's tag is read as an index into untreatedList, the filtered list, not into
        // familyList.
        int position = (int) v.getTag();
        // Sends review state "1". myfamily_false sends "2" for the same row lookup.
        MyFamilyCode(user.getData().getOwnerId(),untreatedList.get(position).getUserTelephone(),"1");
    }
    @Override
    public void myfamily_false(View v) {
        int position = (int) v.getTag();
        MyFamilyCode(user.getData().getOwnerId(),untreatedList.get(position).getUserTelephone(),"2");
    }
}
