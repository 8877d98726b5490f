/*
 * Logs the user out by deleting the cached user, then returns the LOGIN_OUT result code to the
 * calling activity and closes. Any view wired to onClick just closes the screen.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylavia.zhandroid.MainActivity;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.config.AppErrorCode;
import com.sylavia.zhandroid.util.ToastUtil;

public class SettingActivity extends BaseActivity {

    private Button btn_back_login;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        btn_back_login = (Button) findViewById(R.id.btn_back_login);

        btn_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCacheUtil.delectUser();
                ToastUtil.show(getApplicationContext(),"退出登录成功");
                // This intent is used only as result data for setResult and is never started.
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                setResult(AppErrorCode.LOGIN_OUT,intent);
                finish();
            }
        });
    }

    public void onClick(View view){
        finish();
    }
}
