/*
 * Lists visitor records whose state is 0 and lets the user agree to or refuse each one. Loading
 * goes through the inherited init: on success, initList filters the inherited dataList into
 * untreatedList and installs a fresh adapter. A tap on agree or refuse reads the row's tag as an
 * index into untreatedList and posts that record's id with state "1" or "2". A reply code of 1
 * triggers initVisitor again, so the handled record drops out of the rebuilt list. Pulling to
 * refresh also calls initVisitor.
 */
package com.sylavia.zhandroid.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.adapter.VisitorUntreatAdapter;
import com.sylavia.zhandroid.bean.VisitoredBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.listener.OnRefreshListener;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未处理访客: shows visitors whose state is 0; agree/refuse sends state 1/2 and reloads the list.
 */
public class VisitorUntreatedFragment extends VisitorFragment implements VisitorUntreatAdapter.OnClickVisitor {
    private View view;
    private RefreshListView lv_visitor_untreated_list;
    /**
     * Rebuilt on every load. Adapter rows and click tags index this filtered list, not dataList.
     */
    private List<VisitoredBean.data> untreatedList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_visitor_untreated, container, false);
        lv_visitor_untreated_list = (RefreshListView) view.findViewById(R.id.ll_visitor_untreated_list);
        // The list view must be found before initVisitor, because the success path sets its
        // adapter.
        initVisitor();
        return view;
    }

    private void initVisitor() {
        // initList runs only from the success callback.
        init(new OnRefreshListener() {
            @Override
            public void onSuccessListener(String result) {
                initList();
            }

            @Override
            public void onErrorListener(String result) {

            }
        });
    }

    /**
     * 提交访客处理结果: state "1" 同意, "2" 拒绝
     */
    private void VisitorCode(String id, String state) {
        // Replaces the inherited helper field. Parameters are added with addIteam before toStart
        // sends the request.
        helper = new OkhttpClientHelper(getContext(), AppApi.ZA_VISITOR_SUBCODE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                JsonObject json = (JsonObject) new JsonParser().parse(result);
                // The code element's text is parsed as an int. Only 1 counts as success; any other
                // code shows the raw reply.
                int code = Integer.parseInt(String.valueOf(json.get("code")));
                if (code == 1) {
                    ToastUtil.show(getActivity(), "处理成功");
                    initVisitor();
                } else {
                    ToastUtil.show(getActivity(), "处理失败" + result);
                }
            }

            @Override
            public void onErrorListener(String result) {

            }
        }, true);
        helper.addIteam("id", id);
        helper.addIteam("state", state);
        helper.toStart();
    }

    private void initList() {
        // A new list each time, so earlier adapters keep their own rows.
        untreatedList = new ArrayList<VisitoredBean.data>();
        // A null list counts as empty, so taps never index rows that are no longer listed.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (int i = 0; i < dataList.size(); i++) {
            // Only untreated visitors (state 0) are shown on this page.
            if (dataList.get(i).getVisitorState() == 0) {
                untreatedList.add(dataList.get(i));
            }
        }
        // The adapter receives this fragment as its click handler, which routes taps to
        // visitor_true and visitor_false.
        lv_visitor_untreated_list.setAdapter(new VisitorUntreatAdapter(getContext(), untreatedList, this));
        lv_visitor_untreated_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This task only times the refresh indicator, ending it about one second later.
                // The reload below starts immediately and does not wait for it.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        lv_visitor_untreated_list.onRefreshComplete();
                    }
                }.execute(null, null, null);
                initVisitor();
            }
        });
    }

    @Override
    public void visitor_true(View v) {
        // The tag is an index into untreatedList, the filtered list.
        int position = (int) v.getTag();
        VisitorCode(untreatedList.get(position).getId(), "1");
    }

    @Override
    public void visitor_false(View v) {
        // Same lookup as visitor_true, but sends state "2".
        int position = (int) v.getTag();
        VisitorCode(untreatedList.get(position).getId(), "2");
    }
}
