/*
 * Shows and edits the signed-in user's profile. On creation it requests the profile for
 * user.getData().getUserId() and fills the nickname, real name, phone and avatar views from the
 * InformationBean reply. Tapping the avatar opens MenuWin to pick a gallery image or take a photo;
 * onActivityResult shows the chosen file, then UpImage checks that it is a JPEG, compresses it and
 * builds a multipart upload whose success callback passes the returned image id to ImageUpToWeb.
 * Tapping the nickname opens a text dialog whose value InforEdit sends, and a successful edit
 * reloads the profile through InformationSee. Each request is built in the shared helper field, so
 * a new request replaces the reference to the previous one.
 */
package com.sylavia.zhandroid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.bean.ImageFolderBean;
import com.sylavia.zhandroid.bean.ImageUpBean;
import com.sylavia.zhandroid.bean.InformationBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.config.AppErrorCode;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.util.PhoneUtil;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.util.UpLoadImageUtil;
import com.sylavia.zhandroid.wedget.progressBar.menu.MenuWin;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_message_realname;
    private TextView tv_receivingaddress;
    private TextView tv_myhome;
    private TextView tv_mycar;
    private TextView tv_message_phone;
    private TextView tv_edit_pwd;
    private TextView tv_pay_pwd;
    /**
     * Last decoded or rotated picture from onActivityResult; the upload works from the file path,
     * not from this bitmap.
     */
    Bitmap bitmap=null;
    /**
     * Parsed reply of the image upload; its image id is what ImageUpToWeb links to the user.
     */
    private ImageUpBean imageUpBean;
    /**
     * Latest profile reply, replaced on each successful InformationSee call.
     */
    InformationBean resultBean;
    /**
     * Used for the JPEG check and to rename the file part of the upload.
     */
    UpLoadImageUtil upLoadImageUtil=new UpLoadImageUtil();
    private SimpleDraweeView iv_touxiang;
    private TextView tv_message_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initView();
        // Loads the profile right after the views are found; initView must run first because the
        // callback writes into those views.
        InformationSee(user.getData().getUserId());
    }
    private void initView() {
        //控件初始化
        iv_touxiang= (SimpleDraweeView) findViewById(R.id.iv_touxiang);
        tv_message_name= (TextView) findViewById(R.id.tv_message_name);
        tv_message_realname= (TextView) findViewById(R.id.tv_message_realname);
        tv_receivingaddress = (TextView) findViewById(R.id.tv_receivingaddress);
        tv_myhome = (TextView) findViewById(R.id.tv_myhome);
        tv_mycar = (TextView) findViewById(R.id.tv_mycar);
        tv_message_phone= (TextView) findViewById(R.id.tv_message_phone);
        tv_edit_pwd= (TextView) findViewById(R.id.tv_edit_pwd);
        tv_pay_pwd= (TextView) findViewById(R.id.tv_pay_pwd);
        //btn设置监听事件
        iv_touxiang.setOnClickListener(this);
        tv_message_name.setOnClickListener(this);
        tv_message_realname.setOnClickListener(this);
        tv_receivingaddress.setOnClickListener(this);
        tv_myhome.setOnClickListener(this);
        tv_mycar.setOnClickListener(this);
        tv_message_phone.setOnClickListener(this);
        tv_edit_pwd.setOnClickListener(this);
        tv_pay_pwd.setOnClickListener(this);
    }
    /**
     * Creates a fresh MenuWin on each avatar tap; the camera branch of onActivityResult reads
     * mPhotoPath and mPhotoFile from this instance, so a photo result depends on this having run.
     */
    private void selectImg() {
        menuWin = new MenuWin(InformationActivity.this);
        menuWin.selectImgs(InformationActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File mFile=null;
        String imgPath=null;
        // A cancelled or failed pick leaves the current avatar in place and starts no upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //相册
                case AppErrorCode.CAMERA_LIST:
                    // The picker returns its choices as a serialized list under "list"; a null
                    // list ends handling with no upload.
                    List<ImageFolderBean> mSelectedImage = (List<ImageFolderBean>) data.getSerializableExtra("list");
                    if (mSelectedImage == null)
                        return;
                    // Each pass overwrites the bitmap, path and file, so when several images are
                    // chosen only the last one is shown and uploaded.
                    for (ImageFolderBean bean : mSelectedImage) {
                        bitmap = PhoneUtil.getLoacalBitmap(bean.path);
                        imgPath = bean.path;
                        mFile = new File(bean.path);
                    }
                    iv_touxiang.setImageURI(Uri.fromFile(mFile));
                    UpImage(imgPath);
                    break;
                //拍照
                case AppErrorCode.CAMERA_PHONE:
                    // readPictureDegree gives the photo's rotation; for 0 the decoded bitmap is
                    // kept as is, otherwise it is rotated by that many degrees and handed to
                    // savePhotoToSD before the file is shown and uploaded.
                    int degree = PhoneUtil.readPictureDegree(menuWin.mPhotoPath);
                    Log.i("tag", "翻转角度=" + PhoneUtil.readPictureDegree(menuWin.mPhotoPath));
                    bitmap = BitmapFactory.decodeFile(menuWin.mPhotoPath, null);
                    if (degree != 0) {
                        bitmap = PhoneUtil.rotaingImageView(degree, bitmap);
                        menuWin.savePhotoToSD(bitmap);
                    }
                    iv_touxiang.setImageURI(Uri.fromFile(menuWin.mPhotoFile));
                    UpImage(menuWin.mPhotoPath);
                    break;
            }
        }
    }
    /**
     * Maps the user type string to the imageClass form field: "1" gives 0, and any other value,
     * for example "2", gives 4.
     */
    private int isType(String type_user){
        // 用户类型 "1" 对应图片类别 0，其余为 4
        int imageClass=0;
        switch (type_user){
            case "1":
                imageClass=0;
                break;
                default:
                imageClass=4;
                break;
        }
        return imageClass;
    }
    /**
     * Only files that pass isJpg are uploaded; anything else just shows a toast asking for a jpg
     * photo.
     */
    private void UpImage(String path){
        //判断图片，和压缩图片
        if (upLoadImageUtil.isJpg(path)){
            //开始上传图片
            try {
                // Compressor writes a smaller copy of the image, and that copy, not the original,
                // becomes the image/jpeg part; an IOException here shows the failure toast and
                // sends nothing.
                File file = new Compressor(getApplicationContext()).compressToFile(new File(path));
                RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // Form fields are the server address, the image class from isType for the current
                // user type, and the file under the name produced by renameImage.
                MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("saveAddress", AppApi.SERVER)
                        .addFormDataPart("imageClass",String.valueOf((isType(user.getData().getUserType()))))
                        .addFormDataPart("file", upLoadImageUtil.renameImage(file.getName()), photo)
                        .build();
                // On success the reply is parsed as ImageUpBean and its image id is linked to the
                // user by ImageUpToWeb; the error callback only shows a toast.
                helper=new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_UPIMAGE, requestBody, new OnHttpListener() {
                    @Override
                    public void onSuccessListener(String str) {
                        ToastUtil.show(getApplicationContext(),"上传图片成功");
                        imageUpBean=new Gson().fromJson(str,ImageUpBean.class);
                        ImageUpToWeb(user.getData().getUserId(),imageUpBean.getImageId());
                    }

                    @Override
                    public void onErrorListener(String str) {
                        ToastUtil.show(getApplicationContext(),"上传图片失败");

                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show(getApplicationContext(),"上传图片失败");
            }

        } else {
            ToastUtil.show(getApplicationContext(), "请选择jpg格式的照片");
        }
    }

    /**
     * Second step of an avatar change: sends userId and the uploaded image id as userImg, and the
     * reply's code field picks the toast, with 1 meaning success.
     */
    private void ImageUpToWeb(String userId, String img) {
        helper=new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_INFOR_EDIT_IMAGE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String str) {
                try {
                    // String.valueOf followed by parseInt accepts code whether the JSON holds it
                    // as a number or as a string such as "1"; a JSONException is only printed.
                    int msgCode = Integer.parseInt(String.valueOf(new JSONObject(str).get("code")));
                    if (msgCode==1){
                        ToastUtil.show(getApplicationContext(),"更新成功");
                    }else{
                        ToastUtil.show(getApplicationContext(),"更新失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener(String str) {

            }
        }, true);
        // Parameters are added after construction and before toStart, which sends the request.
        helper.addIteam("userId",userId);
        helper.addIteam("userImg",img);
        helper.toStart();
    }

    /**
     * Fetches the profile for the given user id and writes it into the views; it also runs after a
     * successful nickname edit so the screen shows the saved value. A failed request leaves the
     * views unchanged.
     */
    private void InformationSee(final String id) {
        helper=new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_INFOR_SEE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String str) {
                Log.i("tag","onSuccessListener="+str);
                resultBean=new Gson().fromJson(str,InformationBean.class);
                //昵称
                tv_message_name.setText(resultBean.getData().getUserName());
                //姓名
                tv_message_realname.setText(resultBean.getData().getRealName());
                //电话
                tv_message_phone.setText(String.valueOf(resultBean.getData().getUserTelephone()));
                //头像
                iv_touxiang.setImageURI(resultBean.getData().getHeadPortrait());
            }

            @Override
            public void onErrorListener(String str) {

            }
        }, true);
        helper.addIteam("userId",id);
        helper.toStart();
    }
    /**
     * Sends a new nickname as userName for the user id; reply code 1 shows success and reloads the
     * profile, any other code shows a failure toast.
     */
    private void InforEdit(final String id, final String name) {
        helper =new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_INFOR_EDIT_AD, new OnHttpListener() {
            @Override
            public void onSuccessListener(String str) {
                try {
                    int msgCode = Integer.parseInt(String.valueOf(new JSONObject(str).get("code")));
                    if (msgCode==1){
                        ToastUtil.show(getApplicationContext(),"修改成功");
                        InformationSee(id);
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
        }, true);
        helper.addIteam("userId",id);
        helper.addIteam("userName",name);
        helper.toStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_touxiang:
                selectImg();
            break;
            case R.id.tv_message_name:
                AlertDialog.Builder builder = new AlertDialog.Builder(InformationActivity.this);
                builder.setTitle("请输入昵称");
                // The EditText is final so the positive-button listener can read it when the
                // dialog is confirmed; the text is sent as typed, an empty string included.
                final EditText et = new EditText(InformationActivity.this);
                builder.setView(et);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InforEdit(user.getData().getUserId(),et.getText().toString());
                    }
                });
                // Cancel has no listener, so it only closes the dialog.
                builder.setNeutralButton("取消",null);
                builder.show();
            break;
            case R.id.tv_edit_pwd:
                startActivity(new Intent(InformationActivity.this,EditPasswordActivity.class));
                break;
        }
    }

}
