/*
 * Resets a password through SMS verification. The button checks that phone, code and new password
 * are non-empty, then submits the code to SMSSDK. The listener given to initCode DES-encrypts the
 * new password and posts it with the phone number to ZA_RETRIEVE_PWD, closing the screen when the
 * reply code is 1.
 */
package com.sylavia.zhandroid.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnCodeListener;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.DESUtil;
import com.sylavia.zhandroid.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePwdActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_code;
    private EditText et_pwd;

    private String code;
    private String phone;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        initsdk();
    }

    public void onClick(View view) {
        // All three fields are captured before the switch, so the listener below sees the values
        // present when bt_get_code was clicked.
        phone = et_phone.getText().toString();
        code = et_code.getText().toString();
        pwd = et_pwd.getText().toString();
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.bt_get_code:
                initCode(RetrievePwdActivity.this, phone, new OnCodeListener() {
                    @Override
                    public void onSuccessListener() {
                        //加密
                        pwd = DESUtil.encrypt(pwd);
                        initEditPwd(phone, pwd);
                    }
                });
                break;
            case R.id.bt_retrieve:
                // The checks run in order: phone, then code, then password. Only the first empty
                // field gets a toast.
                if(!phone.equals("")){
                    if(!code.equals("")){
                        if(!pwd.equals("")){
                            SMSSDK.registerEventHandler(eventHandler); //注册短信回调
                            SMSSDK.submitVerificationCode("86", phone, code);
                        }else{
                            ToastUtil.show(getApplicationContext(),"新密码不能为空");
                        }
                    }else{
                        ToastUtil.show(getApplicationContext(),"验证码不能为空");
                    }
                }else {
                    ToastUtil.show(getApplicationContext(),"手机号不能为空");
                }
                break;

        }
    }

    private void initEditPwd(String phone, String pwd) {

        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_RETRIEVE_PWD, new OnHttpListener() {
            @Override
            public void onSuccessListener(String str) {
                Log.i("edit","str="+str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                    if(code==1){
                        ToastUtil.show(getApplicationContext(),"修改成功");
                        finish();
                    }else{
                        ToastUtil.show(getApplicationContext(),"修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener(String str) {

            }
        },true);
        helper.addIteam("userId",phone);
        helper.addIteam("userPassword",pwd);
        helper.toStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SMS handler registered when the code was submitted.
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
