/*
 * Shows a list of NineGridTestModel entries in a ListView through NineGridTestAdapter. Callers
 * start it with the static startActivity, which stores the list as a Serializable extra under
 * ARG_LIST; onCreate reads it back before building the adapter, and the add button opens
 * UploadActivity.
 */
package com.sylavia.zhandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.NineGridTestAdapter;
import com.sylavia.zhandroid.entity.NineGridTestModel;

import java.io.Serializable;
import java.util.List;

public class KitchenActivity extends BaseActivity {
    private ImageView im_addwork;

    /**
     * The list is cast to Serializable for the extra, so the List implementation passed in must be
     * serializable or the cast throws ClassCastException.
     */
    public static void startActivity(Context context, List<NineGridTestModel> list) {
        Intent i=new Intent(context,KitchenActivity.class);
        i.putExtra(ARG_LIST, (Serializable) list);
        context.startActivity(i);
    }
    private static final String ARG_LIST="list";
    private NineGridTestAdapter mAdapter;
    private ListView mListView;

    private List<NineGridTestModel> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen);
        im_addwork = (ImageView) findViewById(R.id.im_addwork);
        // Must run before initView so the adapter receives the list taken from the intent.
        getIntentData();
        initView();
        im_addwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KitchenActivity.this.getApplicationContext(), UploadActivity.class);
                startActivity(intent);
            }
        });

    }

    private void getIntentData() {
        // Reads the list under the same key the static starter used; without that extra mList
        // stays null.
        mList= (List<NineGridTestModel>) getIntent().getSerializableExtra(ARG_LIST);
    }

    private void initView() {
        mListView= (ListView) findViewById(R.id.lv_bbs);
        mAdapter=new NineGridTestAdapter(this);
        mAdapter.setList(mList);
        mListView.setAdapter(mAdapter);
    }

    public void onClick(View view) {
        // Closes the screen whatever view is passed.
        finish();
    }

}
