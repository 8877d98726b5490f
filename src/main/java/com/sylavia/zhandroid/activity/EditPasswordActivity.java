/*
 * Lets the logged-in user change the password. onCreate requests the stored password for the user
 * id through pwdSee, and the confirm button checks the three fields against it before pwdEdit
 * sends the new one. Both requests reuse the helper field, so starting one replaces the reference
 * to the other. The checks run in order: all fields filled, stored data present, old password
 * matching, new and confirmation equal, new different from the stored one; the first that fails
 * shows a toast and stops.
 */
package com.sylavia.zhandroid.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.bean.InformationBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.DESUtil;
import com.sylavia.zhandroid.util.SystemContext;
import com.sylavia.zhandroid.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************************************四、修改密码******************************************************************************/
public class EditPasswordActivity extends BaseActivity {
    private EditText edit_pwd_before, edit_pwd_new, edit_pwd_config;
    /**
     * These hold the text read on each tap; pwd_new is replaced by its DESUtil-encrypted form just
     * before it is sent.
     */
    String pwd_before, pwd_new, pwd_config;
    /***********************************************获取要修改的密码**************************************************/
    InformationBean resultBean;

    /**
     * The stored password is requested before the views are set up; its reply arrives later and
     * fills resultBean, which the confirm handler reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        /***********************************************请求网络获取要修改的密码**************************************************/
        pwdSee(user.getData().getUserId());
        /***********************************************请求网络获取要修改的密码**************************************************/
        initView();
    }

    private void initView() {
        edit_pwd_before = (EditText) findViewById(R.id.edit_pwd_before);
        edit_pwd_new = (EditText) findViewById(R.id.edit_pwd_new);
        edit_pwd_config = (EditText) findViewById(R.id.edit_pwd_config);
        Button bt_pwd_true = (Button) findViewById(R.id.bt_pwd_true);

        bt_pwd_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd_before = edit_pwd_before.getText().toString();
                pwd_new = edit_pwd_new.getText().toString();
                pwd_config = edit_pwd_config.getText().toString();
                // Emptiness is tested with equals(""), so a field holding only spaces counts as
                // filled.
                if (!pwd_before.equals("") && !pwd_new.equals("") && !pwd_config.equals("")) {
                    if (resultBean == null || resultBean.getData() == null) {
                        // The stored password has not arrived, or its request failed: ask again.
                        ToastUtil.show(getApplicationContext(), "系统出错，请稍后再试");
                        pwdSee(user.getData().getUserId());
                    } else if (SystemContext.passwdDecryption(pwd_before, resultBean.getData().getUserPassword())) {
                        if (pwd_new.equals(pwd_config)) {
                            // The same check applied to the new password rejects a new password
                            // that matches the stored one.
                            if (SystemContext.passwdDecryption(pwd_new, resultBean.getData().getUserPassword())) {
                                ToastUtil.show(getApplicationContext(), "新密码不能与原密码一致");
                            } else {
                                pwd_new = DESUtil.encrypt(pwd_new);
                                pwdEdit(user.getData().getUserId(), pwd_new);
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), "两次密码不同");
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), "原密码错误");
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "密码不能为空");
                }

            }
        });
    }

    /***********************************************请求网络修改**************************************************/
    private void pwdEdit(String userId, String userPass) {
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_EDITPASSWORD_SUB, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                Log.i("tag", "修改密码结果=" + result);
                // state starts at 0, so a reply that is not JSON or lacks code ends in the failure
                // toast. Only code 1 counts as success and closes the screen: {"code":1} succeeds,
                // {"code":0} fails.
                int state = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = String.valueOf(jsonObject.get("code"));
                    state = Integer.parseInt(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (state == 1) {
                    ToastUtil.show(getApplicationContext(), "修改成功");
                    finish();
                } else {
                    ToastUtil.show(getApplicationContext(), "修改失败");
                }
            }

            // Network errors are ignored: no toast is shown and the screen stays open.
            @Override
            public void onErrorListener(String result) {
            }
        }, true);
        // Sends the user id and the already encrypted password as form items.
        helper.addIteam("userId", userId);
        helper.addIteam("userPassword", userPass);
        helper.toStart();
    }

    private void pwdSee(String userId) {
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_EDITPASSWORD_SEE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String result) {
                // the response carries the stored password, so it is not logged
                Log.i("tag", "密码=***");
                // Until this runs, resultBean is null, and the confirm handler requests the data
                // again instead of comparing.
                resultBean = new Gson().fromJson(result, InformationBean.class);
            }

            @Override
            public void onErrorListener(String result) {

            }
        }, true);
        helper.addIteam("userId", userId);
        helper.toStart();
    }
    /***********************************************请求网络修改**************************************************/

    /*************************点击回到上一个界面******************************/
    public void onClick(View view) {
        finish();
    }
    /*************************点击回到上一个界面******************************/
}
/*************************************************************************四、修改密码******************************************************************************/
