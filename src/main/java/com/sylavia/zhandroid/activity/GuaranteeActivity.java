/*
 * Lets a logged-in user file a repair request. A spinner picks the repair type, two text fields
 * give a phone number and a description, and a photo may be picked from the gallery or taken with
 * the camera. Tapping the image opens MenuWin's picker, and onActivityResult shows the chosen
 * picture and hands its path to UpLoadImageUtil. The submit button sends the type, phone, content
 * and user id, plus the image id from the util's imageUpBean when that is set at submit time. A
 * reply with code 1 closes the screen, and the back image button opens the repair history screen.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.bean.ImageFolderBean;
import com.sylavia.zhandroid.bean.ImageUpBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.config.AppErrorCode;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.PhoneUtil;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.util.UpLoadImageUtil;
import com.sylavia.zhandroid.wedget.progressBar.menu.MenuWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************
 * @类名        GuaranteeActivity
 * @描述        业主报修界面
 ***********************************************/
public class GuaranteeActivity extends BaseActivity {

    private Spinner sp_guarantee;
    private Button btn_guarantee_post;
    /**
     * Array order fixes the type ids sent to the server: water is 0, electricity 1 and elevator 2,
     * so picking the elevator sends "2".
     */
    final String[] repairTypes = new String[]{"水", "电", "电梯"};
    private EditText et_guaratee_bar;
    private EditText et_guaratee_phone;
    private ImageButton iv_left_image;
    private ImageView ibtn_touxiang;
    /**
     * Holds the spinner position as a string, not the label, and is passed as the repairType
     * parameter.
     */
    private String selected;
    /**
     * Holds the decoded camera photo, replaced by its rotated copy when a rotation is read.
     */
    Bitmap bitmap = null;
    /**
     * One util per screen; GuaranteePost reads its imageUpBean field to learn whether an upload
     * produced an image id.
     */
    UpLoadImageUtil upLoadImageUtil = new UpLoadImageUtil();
    ImageUpBean imageUpBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guarantee);

        sp_guarantee = (Spinner) findViewById(R.id.sp_guarantee);
        btn_guarantee_post = (Button) findViewById(R.id.btn_guarantee_post);
        et_guaratee_bar = (EditText) findViewById(R.id.et_guaratee_bar);
        et_guaratee_phone = (EditText) findViewById(R.id.et_guaratee_phone);
        iv_left_image = (ImageButton) findViewById(R.id.iv_left_image);
        ibtn_touxiang = (ImageView) findViewById(R.id.ibtn_touxiang);
        initAdapter();

        ibtn_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImg();
            }
        });

        iv_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list of this user's past repair requests.
                Intent mIntent = new Intent(getApplicationContext(), GuaranteeReadActivity.class);
                startActivity(mIntent);
            }
        });


        //报修点击事件
        btn_guarantee_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user comes from BaseActivity; when it is null no request is built and the user
                // is asked to log in again.
                if (user != null) {
                    // Only the description must be non-empty; the phone text is sent as typed,
                    // even when blank.
                    if (!et_guaratee_bar.getText().toString().equals("")) {
                        GuaranteePost(selected, et_guaratee_phone.getText().toString(), et_guaratee_bar.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"系统异常，请重新登录",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /*******************************************
     * @方法名     initAdapter
     * @描述      初始化spinner
     ***********************************************/
    private void initAdapter() {
        // Each type goes into its own one-key map so SimpleAdapter can bind the "guarantee" key to
        // the dropdown row's text1.
        final List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        for (String c : repairTypes) {
            Map<String, String> m = new HashMap<String, String>();
            m.put("guarantee", c);
            data.add(m);
        }

        SimpleAdapter sa = new SimpleAdapter(this, data, android.R.layout.simple_spinner_dropdown_item, new String[]{"guarantee"}, new int[]{android.R.id.text1});
        sp_guarantee.setAdapter(sa);
        sp_guarantee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position rather than the label, so "电" (position 1) becomes "1".
                selected = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*******************************************
     * @方法名     selectImg
     * @描述      选择图片
     ***********************************************/
    private void selectImg() {
        // The MenuWin is kept in the inherited menuWin field because onActivityResult later reads
        // its mPhotoPath for camera shots.
        menuWin = new MenuWin(this);
        menuWin.selectImgs(this);
    }

    /*******************************************
     * @方法名     GuaranteePost
     * @描述      报修接口
     ***********************************************/
    private void GuaranteePost(String reType, String phone, String content) {


        // Builds the submit request; parameters must be added before toStart below sends it.
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_GUARANTEE_SUB, new OnHttpListener() {
            @Override
            public void onSuccessListener(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The code is passed through String.valueOf before parsing, so it is accepted
                    // whether the JSON holds a number or a string. Only 1 counts as success. A
                    // missing "code" throws JSONException, which is printed and shown as an error.
                    if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 1) {
                        ToastUtil.show(GuaranteeActivity.this, "报障成功，请耐心等候");
                        GuaranteeActivity.this.finish();
                    } else {
                        ToastUtil.show(GuaranteeActivity.this, "系统出错，请稍后再试");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(GuaranteeActivity.this, "系统出错，请稍后再试");
                }
            }

            @Override
            public void onErrorListener(String b) {

            }
        }, true);
        helper.addIteam("repairType", reType);//报修类型id
        helper.addIteam("contactTelephone", phone);//报修电话
        helper.addIteam("repairContent", content);//报修内容
        // Safe to dereference here because the only caller runs after the null check on user.
        helper.addIteam("userId", user.getData().getUserId());//报修者id

        // Snapshots the util's upload result at submit time; when it is null the imageId parameter
        // is left out.
        imageUpBean = upLoadImageUtil.imageUpBean;
        if(imageUpBean!=null){
            helper.addIteam("imageId",imageUpBean.getImageId());//图片Id
        }
        helper.toStart();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or shots return another result code and change nothing.
        if (resultCode == RESULT_OK) {
            String path = null;
            switch (requestCode) {
                case AppErrorCode.CAMERA_LIST:  //调用图库显示相册
                    //获得照片的路径信息
                    List<ImageFolderBean> imageFolderBeanList = (List<ImageFolderBean>) data.getSerializableExtra("list");
                    // The gallery picker returns its selection as a serializable list under
                    // "list".
                    if (imageFolderBeanList == null) return;
                    //获取图片的路径
                    for (ImageFolderBean bean : imageFolderBeanList) {
                        // Each pass overwrites path, so the last entry wins: with three images
                        // picked, only the third is shown and uploaded.
                        path = bean.path;
                    }
                    //显示头像
                    ibtn_touxiang.setImageURI(Uri.parse(path));

                    // The same third argument, 3, is used in the camera branch below.
                    upLoadImageUtil.UpImage(getApplicationContext(),path,3);
                    break;
                case AppErrorCode.CAMERA_PHONE:  //拍照
                    // Reads the rotation of the file the camera just wrote, so the photo can be
                    // turned upright before use.
                    int degree = PhoneUtil.readPictureDegree(menuWin.mPhotoPath); //  防止旋转 的
                    bitmap = BitmapFactory.decodeFile(menuWin.mPhotoPath, null);//位图对象
                    //将照片旋转
                    if (degree != 0) {
                        bitmap = PhoneUtil.rotaingImageView(degree, bitmap);
                        //将位图对象再保持到SD卡上
                        menuWin.savePhotoToSD(bitmap);

                    }
                    //显示头像
                    ibtn_touxiang.setImageURI(Uri.parse(menuWin.mPhotoPath));

                    upLoadImageUtil.UpImage(getApplicationContext(),menuWin.mPhotoPath,3);
                    break;

            }


        }
    }

    /**
     * Takes a View so it can act as a click handler; it simply closes this screen.
     */
    public void onClick(View v){
        this.finish();
    }

}
