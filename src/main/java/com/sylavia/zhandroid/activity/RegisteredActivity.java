/*
 * Registers a new account in one of two modes chosen by the I_AM_USER intent extra. With value 1
 * it adds a member with no phone under the current user's house and owner. Otherwise the user
 * picks a room from spinners, that room's owner record is fetched into ownerBean, and a
 * phone-and-password account is created. An avatar is picked or shot through MenuWin, then shown
 * and uploaded in onActivityResult, and its image id is required before either registration. For
 * the phone path, the register button validates the form and submits the SMS code, while the
 * ZA_REGISTER request itself is sent from the success callback of the listener handed to initCode.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.bean.ImageFolderBean;
import com.sylavia.zhandroid.bean.OwnerBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.config.AppErrorCode;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnCodeListener;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.listener.OnSelectRoomListener;
import com.sylavia.zhandroid.util.PhoneUtil;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.util.UpLoadImageUtil;
import com.sylavia.zhandroid.wedget.progressBar.menu.MenuWin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity {
    RadioGroup radio_user;
    RadioButton radio_user_members;
    RadioButton radio_user_user;
    RadioButton radio_user_zuke;
    Button bt_register;
    EditText et_pwd;
    EditText et_userId;
    EditText et_name;
    EditText et_phone;
    EditText et_pwd_true;

    String phone;
    String code;
    EditText et_code;
    private ImageView ibtn_touxiang;

    /**
     * Account type sent as userType: 1 when the owner-user radio is checked, 2 for either of the
     * other two radios.
     */
    int selected = 1;
    /**
     * Image type passed to UpImage with each avatar upload; it is 0 with selected 1 and 4 with
     * selected 2.
     */
    int selected_imgtype = 0;
    /**
     * Read from the intent in initOwner, defaulting to 0, and also sent as reviewState in both
     * registration requests.
     */
    private int I_AM_USER;
    private LinearLayout ll_register_spinner;
    private LinearLayout ll_register_title;
    Bitmap bitmap = null;
    /**
     * A non-null imageUpBean here is what the register checks treat as an uploaded avatar, and its
     * image id is sent as userImg.
     */
    UpLoadImageUtil upLoadImageUtil = new UpLoadImageUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initOwner needs the views found by initView, and initSelect runs after initOwner, so the
        // listener is not yet attached when initOwner checks a radio button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        initView();
        initOwner();
        initSelect();
        initsdk();
    }

    private void initSelect() {
        // Overrides selected and selected_imgtype whenever the user changes the radio choice; the
        // members and zuke buttons set identical values.
        radio_user.setOnCheckedChangeListener((radioGroup, id) -> {
            if(id==radio_user_user.getId()){
                selected = 1;
                selected_imgtype = 0;
            }
            if(id==radio_user_members.getId()){
                selected = 2;
                selected_imgtype = 4;
            }
            if(id==radio_user_zuke.getId()){
                selected = 2;
                selected_imgtype = 4;
            }
        });
    }

    private void initOwner() {
        // With value 1, the owner-user choice is hidden and the form is fixed to the members type.
        // Because the radio listener is attached later, selected is set directly and
        // selected_imgtype keeps its initial 0.
        I_AM_USER = getIntent().getIntExtra("I_AM_USER", 0);
        if(I_AM_USER==1){
            radio_user_user.setVisibility(View.GONE);
            ll_register_title.setVisibility(View.INVISIBLE);
            radio_user_members.setChecked(true);
            selected = 2;
        }else{
            ll_register_spinner.setVisibility(View.VISIBLE);
            // Each spinner selection fetches the owner of the chosen room, passing that room's
            // building id as the houseId parameter.
            initSelectRoom(new OnSelectRoomListener() {
                @Override
                public void onSuccessListener(int positon) {
                    initHouseId(roomList.get(positon).getBuildingId());
                }
            });
        }
    }

    public void initHouseId(String houseId) {
        // The shared helper field is replaced on each call, and the result lands in ownerBean,
        // which the register checks read later.
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_GET_HOUSEIDMESSAGE, new OnHttpListener() {
            @Override
            public void onSuccessListener(String str) {
                Log.i("tag","initHouseId str="+str);
                ownerBean = new Gson().fromJson(str,OwnerBean.class);
            }

            @Override
            public void onErrorListener(String str) {
                // The previous room's owner is not this room's.
                ownerBean = null;
            }
        },true);
        helper.addIteam("houseId",houseId);
        helper.toStart();
    }

    private void selectImg() {
        menuWin = new MenuWin(this);
        menuWin.selectImgs(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless the gallery list has at least one item.
        String path = null;
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case AppErrorCode.CAMERA_LIST://相册
                    List<ImageFolderBean> list = (List<ImageFolderBean>)data.getSerializableExtra("list");
                    if(list==null){
                        return;
                    }
                    // Every selected item is decoded in turn, so bitmap and path both end up
                    // holding the last item in the list.
                    for (ImageFolderBean imageFolderBean : list) {
                        bitmap = BitmapFactory.decodeFile(imageFolderBean.path,null);
                        path = imageFolderBean.path;
                    }
                    ibtn_touxiang.setImageURI(Uri.parse(path));
                    upLoadImageUtil.UpImage(getApplicationContext(),path,selected_imgtype);
                    break;
                case AppErrorCode.CAMERA_PHONE://拍照
                    // The orientation is read before decoding, so a rotated shot can be turned
                    // upright and saved before its path is shown and uploaded.
                    int degree = PhoneUtil.readPictureDegree(menuWin.mPhotoPath);
                    Log.i("tag","翻转角度="+PhoneUtil.readPictureDegree(menuWin.mPhotoPath));
                    bitmap = BitmapFactory.decodeFile(menuWin.mPhotoPath,null );
                    if(degree!=0){
                        bitmap = PhoneUtil.rotaingImageView(degree, bitmap);

                        menuWin.savePhotoToSD(bitmap);
                    }
                    ibtn_touxiang.setImageURI(Uri.parse(menuWin.mPhotoPath));
                    upLoadImageUtil.UpImage(getApplicationContext(),menuWin.mPhotoPath,selected_imgtype);
                    break;
            }
        }
    }

    /**
     * Uses the logged-in user's house and owner ids when user is set. Otherwise it uses the
     * spinner's selected room and the fetched ownerBean, so a room must have been chosen first.
     */
    private void initIsOwner() {
        if(user!=null){
            initRegister(et_phone.getText().toString(),et_pwd.getText().toString(),
                    selected,et_name.getText().toString(),et_userId.getText().toString(),
                    upLoadImageUtil.imageUpBean.getImageId(), user.getData().getHouseId(),user.getData().getOwnerId());
        }else{
            //初始化，注册
            initRegister(et_phone.getText().toString(),et_pwd.getText().toString(),
                    selected,et_name.getText().toString(),et_userId.getText().toString(),
                    upLoadImageUtil.imageUpBean.getImageId(),roomList.get(house_v).getBuildingId(),ownerBean.getData().getOwnerId());
        }
    }

    public void onClick(View view){
        // Phone and code are re-read on every click, so initCode and the SMS submission always use
        // the current field text.
        phone = et_phone.getText().toString();
        code = et_code.getText().toString();
        switch (view.getId()){
            case R.id.registerback:
                finish();
                break;
            case R.id.ibtn_touxiang:
                selectImg();
                break;
            case R.id.bt_get_code:
                // The listener's success callback is the only place where the phone registration
                // request is started.
                initCode(RegisteredActivity.this, phone, new OnCodeListener() {
                    @Override
                    public void onSuccessListener() {
                        initIsOwner();
                    }
                });
                break;
            case R.id.bt_register:
                //再次确定是否注册
                if(et_phone.getText().toString().equals("")){
                    if(I_AM_USER==1){
                        if(!et_name.getText().toString().equals("")){
                            if(!et_userId.getText().toString().equals("")){
                                if(upLoadImageUtil.imageUpBean!=null){
                                    //初始化，无电话注册
                                    initNoPhoneRegister(et_name.getText().toString(),String.valueOf(selected),
                                            et_userId.getText().toString(),
                                            upLoadImageUtil.imageUpBean.getImageId(),user.getData().getHouseId(),user.getData().getOwnerId());
                                }else{
                                    ToastUtil.show(this,"请先上传头像");
                                }
                            }else{
                                ToastUtil.show(this,"身份证号不能为空");
                            }
                        }else{
                            ToastUtil.show(this,"姓名不能为空");
                        }
                    }else{
                        ToastUtil.show(this,"账户不能为空");
                    }
                }else{
                    if(et_code.getText().toString().equals("")){
                        ToastUtil.show(this,"验证码不能为空");
                    }else {
                        if(et_pwd.getText().toString().equals("")){
                            ToastUtil.show(this,"密码不能为空");
                        }else{
                            if(et_pwd.getText().toString().equals(et_pwd_true.getText().toString())){
                                if(!et_name.getText().toString().equals("")){
                                    if(!et_userId.getText().toString().equals("")){
                                        // Outside I_AM_USER mode, a room must have been selected
                                        // and must have an owner. For the owner type, selected 1,
                                        // the entered name and ID number must also equal the
                                        // owner's record. For example, with the members radio
                                        // checked, selected is 2 and those two comparisons are
                                        // skipped.
                                        if(ownerBean==null&&I_AM_USER!=1){
                                            ToastUtil.show(this,"请选择房间号");
                                        }else if(I_AM_USER!=1&&ownerBean.getData()==null){
                                            ToastUtil.show(this,"该房间没有业主");
                                        }else if(selected==1&& !et_name.getText().toString().equals(ownerBean.getData().getOwnerName())){
                                            ToastUtil.show(this,"业主姓名错误");
                                        }else if(selected==1&& !et_userId.getText().toString().equals(ownerBean.getData().getOwnerIdcard())){
                                            ToastUtil.show(this,"业主身份证错误");
                                        }else{
                                            if(upLoadImageUtil.imageUpBean!=null){
                                                // This registers a new handler on every passing
                                                // click, and onDestroy unregisters it.
                                                SMSSDK.registerEventHandler(eventHandler); //注册短信回调
                                                SMSSDK.submitVerificationCode("86", phone, code);
                                            }else{
                                                ToastUtil.show(this,"请先上传头像");
                                            }
                                        }
                                    }else{
                                        ToastUtil.show(this,"身份证号不能为空");
                                    }
                                }else{
                                    ToastUtil.show(this,"名字不能为空");
                                }
                            }else{
                                ToastUtil.show(this,"两次密码不同");
                            }
                        }

                    }
                }
                break;
        }
    }

    /**
     * Sends ZA_REGISTER without userId, telephone or password. A code of 1 in the reply closes the
     * screen, and any other code or a network error shows a failure toast.
     */
    private void initNoPhoneRegister(String userRealName,final String userType,String idCard,String userImg,String houseId,String ownerId) {

        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_REGISTER, new OnHttpListener() {
            @Override
            public void onSuccessListener(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    // The code value is turned into text and parsed, so it works whether the
                    // server sends it as a number or a string. A missing key throws JSONException,
                    // which is only printed.
                    int code = Integer.parseInt(String.valueOf(object.get("code")));
                    if(code==1){
                        ToastUtil.show(getApplicationContext(),"注册成功");
                        finish();
                    }else{
                        ToastUtil.show(getApplicationContext(),"注册失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener(String str) {
                ToastUtil.show(getApplicationContext(),"注册失败");
            }
        },true);
        helper.addIteam("userRealName",userRealName);
        helper.addIteam("userType",userType);
        helper.addIteam("idCard",idCard);
        helper.addIteam("userImg",userImg);
        helper.addIteam("houseId",houseId);
        helper.addIteam("ownerId",ownerId);
        helper.addIteam("reviewState",String.valueOf(I_AM_USER));
        helper.toStart();

    }

    /**
     * The phone number is sent as both userId and userTelephone, and the name as both userRealName
     * and userName. The password is sent exactly as typed.
     */
    private void initRegister(String phone,String pwd,final int userType,String name,String idCard,String userImg,String houseId,String ownerId) {
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_REGISTER, new OnHttpListener() {
            @Override
            public void onSuccessListener(String str) {

                try {
                    JSONObject object = new JSONObject(str);
                    int code = Integer.parseInt(String.valueOf(object.get("code")));
                    if(code==1){
                        ToastUtil.show(getApplicationContext(),"注册成功");
                        finish();
                    }else if(code==1005){
                        ToastUtil.show(getApplicationContext(),"该手机号已被注册");
                    }else{
                        ToastUtil.show(getApplicationContext(),"注册失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener(String str) {
                ToastUtil.show(getApplicationContext(),"注册失败");
            }
        },true);
        helper.addIteam("userId",phone);
        helper.addIteam("userType",String.valueOf(userType));
        helper.addIteam("userRealName",name);
        helper.addIteam("idCard",idCard);
        helper.addIteam("userImg",userImg);
        helper.addIteam("houseId",houseId);
        helper.addIteam("ownerId",ownerId);
        helper.addIteam("userTelephone",phone);
        helper.addIteam("reviewState",String.valueOf(I_AM_USER));
        helper.addIteam("userPassword",pwd);
        helper.addIteam("userName",name);

        helper.toStart();
    }




    /**
     * bt_get_code and the three spinner fields are assigned here, although the class does not
     * declare them.
     */
    private void initView() {
        ibtn_touxiang = (ImageView) findViewById(R.id.ibtn_touxiang);
        et_name = (EditText) findViewById(R.id.et_name);
        et_userId = (EditText) findViewById(R.id.et_userId);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd_true = (EditText) findViewById(R.id.et_pwd_true);

        radio_user = (RadioGroup) findViewById(R.id.radio_user);
        radio_user_members = (RadioButton) findViewById(R.id.radio_user_members);
        radio_user_user = (RadioButton) findViewById(R.id.radio_user_user);
        radio_user_zuke = (RadioButton) findViewById(R.id.radio_user_zuke);

        sp_village_confirm = (Spinner) findViewById(R.id.sp_village_confirm);
        sp_village_floor = (Spinner) findViewById(R.id.sp_village_floor);
        sp_village_room = (Spinner) findViewById(R.id.sp_village_room);
        ll_register_spinner = (LinearLayout) findViewById(R.id.ll_register_spinner);
        ll_register_title = (LinearLayout) findViewById(R.id.ll_register_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handler registered when the code was submitted.
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
