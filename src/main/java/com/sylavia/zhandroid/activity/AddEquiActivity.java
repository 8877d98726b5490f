/*
 * Shows a screen whose add button opens a MenuWin for picking images through selectImg, and whose
 * onClick(View) method finishes the activity.
 */
package com.sylavia.zhandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.wedget.progressBar.menu.MenuWin;

public class AddEquiActivity extends BaseActivity {
    /**********************照片***********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equi);
        Button btn_add_equi = (Button) findViewById(R.id.btn_add_equi);
        btn_add_equi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImg();
            }
        });
    }

    private void selectImg() {
        // A new MenuWin is created on every tap and stored in menuWin, replacing any earlier one,
        // before its image selection is started with this activity.
        menuWin = new MenuWin(this);
        menuWin.selectImgs(this);
    }
    /**********************照片***********************/

    public void onClick(View view) {
        finish();
    }
}
