/*
 * Builds the profile page. When a user is cached, it fetches the avatar and real name from the
 * server on creation and again on each resume. The family entry opens MyFamilyActivity only for
 * user type "1"; other types get a toast. The edit link opens InformationActivity. The logout
 * button clears the cached user, opens LoginActivity and finishes the host activity.
 */
package com.sylavia.zhandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.InformationActivity;
import com.sylavia.zhandroid.activity.LoginActivity;
import com.sylavia.zhandroid.activity.MyFamilyActivity;
import com.sylavia.zhandroid.activity.base.BaseFragment;
import com.sylavia.zhandroid.bean.InformationBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.ToastUtil;

public class MyhomeFragment extends BaseFragment {
    private LinearLayout ll_myfamily;
    private Button btn_back_login;
    private TextView tv_message_edit;
    private TextView tv_userId_name;
    private SimpleDraweeView img_touxiang;
    View view;
    /**
     * Last parsed profile reply; it supplies the avatar URI and the real name.
     */
    InformationBean resultBean;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myhome, container, false);
        // initView has to run before initBar and the listeners below, because they use the views
        // it looks up.
        initView();
        initBar();
        ll_myfamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The type is compared as the string "1"; a null type throws here.
                if(user.getData().getUserType().equals("1")){
                    intent.setClass(getContext(), MyFamilyActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.show(getContext(),"该功能仅对业主开放");
                }
            }
        });

        tv_message_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // MyhomeFragment.this.view is the fragment's root view, because the click
                // parameter, also named view, hides the field.
                intent.setClass(MyhomeFragment.this.view.getContext(),InformationActivity.class);
                startActivity(intent);
            }
        });
        btn_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除登录信息
                mCacheUtil.delectUser();
                ToastUtil.show(MyhomeFragment.this.view.getContext(),"退出登录成功");
                // The host activity is finished after LoginActivity starts, so Back does not
                // return to this logged-out page.
                Intent intent =new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * 标题栏
     */
    private void initBar() {
        // initBar runs only when a user is cached. onResume checks the same.
        if(user!=null){
            // With a cached user, onResume also requests the profile, so the first display sends
            // two requests.
            initInfor(user.getData().getUserId());
            tv_message_edit.setVisibility(View.VISIBLE);
            tv_message_edit.setText("完善个人信息");
        }
    }

    private void initView() {
        tv_message_edit = (TextView) view.findViewById(R.id.tv_message_edit);
        tv_userId_name=(TextView) view.findViewById(R.id.tv_userId_name);
        img_touxiang = (SimpleDraweeView) view.findViewById(R.id.img_touxiang);
        ll_myfamily = (LinearLayout)view.findViewById(R.id.ll_myfamily);
        btn_back_login = (Button)view.findViewById(R.id.btn_back_login);
    }

    @Override
    public void onResume() {
        // Reloading on every resume shows changes made in InformationActivity after returning from
        // it.
        if(user!=null){
            initInfor(user.getData().getUserId());
        }
        super.onResume();
    }

    private void initInfor(String userId) {
        helper = new OkhttpClientHelper(getContext(), AppApi.ZA_MYHOME, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                resultBean = new Gson().fromJson(result,InformationBean.class);
                // The head-portrait string from the reply is handed to the Fresco view as an image
                // URI.
                img_touxiang.setImageURI(resultBean.getData().getHeadPortrait());
                tv_userId_name.setText(resultBean.getData().getRealName());
            }

            @Override
            public void onErrorListener(String result) {

            }
        },true);
        helper.addIteam("userId", userId);
        helper.toStart();
    }

}
