/*
 * Login screen with three ways forward: registration, a visitor entry that sets the visitor_phone
 * flag in sputil, and account login. Account login posts the typed login value and the
 * DES-encrypted password through OkhttpClientHelper, shows a loading overlay while waiting, and
 * parses the reply into the shared user field. Reply code "1" caches the raw reply with
 * MyCacheUtil and opens MainActivity, "1016" reports that owner review is pending, and any other
 * code is reported as a wrong account or password.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.zhandroid.MainActivity;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.bean.User;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.DESUtil;
import com.sylavia.zhandroid.util.MyCacheUtil;
import com.sylavia.zhandroid.util.ToastUtil;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText et_phone;
    EditText et_pwd;
    Button bt_login;
    Button bt_register;
    RelativeLayout loading;
    Button bt_login_visitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_login_visitor=  (Button) findViewById(R.id.bt_login_visitor);
        loading = (RelativeLayout) findViewById(R.id.loading);
        // Setting a null listener still makes the overlay clickable, so while visible it takes
        // taps instead of letting them reach the buttons underneath; it starts hidden.
        loading.setOnClickListener(null);
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_register:
                startActivity(new Intent(getApplicationContext(), RegisteredActivity.class));
                break;
            case R.id.bt_login_visitor:
                ToastUtil.show(getApplicationContext(),"访客登录成功");
                // Visitor entry sends no request; it records the flag, opens MainActivity and
                // finishes this screen so Back does not return to it.
                sputil.putBoolean("visitor_phone",true);
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                break;
            case R.id.bt_login:
                // Both fields must be non-empty; input made only of spaces still passes this
                // check.
                if (et_phone.getText().toString().equals("") ||
                        et_pwd.getText().toString().equals("")){
                    Toast.makeText(LoginActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
                }else {
                    helper=new OkhttpClientHelper(getApplicationContext(),AppApi.ZA_LOGIN, new OnHttpListener() {
                        @Override
                        public void onSuccessListener(String str) {
                            Log.i("str","str="+str);
                            loading.setVisibility(View.GONE);
                            // The reply replaces the user field before its code is checked,
                            // whatever that code turns out to be.
                            user=new Gson().fromJson(str,User.class);
                            switch (user.getCode()){
                                //登录成功
                                case "1":
                                    // The raw JSON string is cached, not the parsed User object.
                                    new MyCacheUtil(LoginActivity.this).setUser(str);
                                    Intent i=new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(i);
                                    finish();
                                    break;
                                //待确认
                                case "1016":
                                    ToastUtil.show(LoginActivity.this,"业主审核中，请耐心等待");
                                    break;
                                default:
                                    ToastUtil.show(LoginActivity.this,"账号或者密码错误");
                                    break;

                            }


                        }

                        @Override
                        public void onErrorListener(String str) {
                            // A failed request only hides the overlay; no message is shown here.
                            loading.setVisibility(View.GONE);


                        }
                    },true);
                    // Only the password is encrypted with DESUtil before being added; the login
                    // value is sent as typed.
                    String pwd=DESUtil.encrypt(et_pwd.getText().toString());
                    helper.addIteam("loginNameValue",et_phone.getText().toString());
                    helper.addIteam("userPassword",pwd);
                    helper.toStart();
                    // The overlay is shown once the request is started and hidden again in either
                    // callback.
                    loading.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_forgot_password:
                startActivity(new Intent(getApplicationContext(),RetrievePwdActivity.class));
                break;
        }
    }
}
