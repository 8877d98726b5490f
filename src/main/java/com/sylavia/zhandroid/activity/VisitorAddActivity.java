/*
 * Registers a visitor: name, phone, note, visitor type, a visit time window, a photo and the owner
 * of the chosen room. Picking a room calls initHouseId, which loads that building's owners into
 * sp_people_owner; picking a photo from the list or the camera shows it and hands its path to
 * UpLoadImageUtil. The start picker sets nowTIme and rebuilds the end picker, whose range depends
 * on it. Submitting checks the fields in order, posts them to ZA_VISITOR_ADD, and on code 1 saves
 * the selections and form text in sputil, where initView and VisitorRecoActivity read them later.
 */
package com.sylavia.zhandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.adapter.MySpinnerAdapter;
import com.sylavia.zhandroid.bean.ImageFolderBean;
import com.sylavia.zhandroid.bean.VisitorOwnerBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.config.AppErrorCode;
import com.sylavia.zhandroid.core.CustomDatePicker;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.listener.OnSelectRoomListener;
import com.sylavia.zhandroid.util.DateFormatUtils;
import com.sylavia.zhandroid.util.PhoneUtil;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.util.UpLoadImageUtil;
import com.sylavia.zhandroid.wedget.progressBar.menu.MenuWin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class function：添加访客
 */

public class VisitorAddActivity extends BaseActivity {
    private EditText edit_userRealName;
    private EditText edit_userPhone;
    private TextView edit_content;
    private TextView tv_visitor_starttime;
    private TextView tv_visitor_endtime;
    private SimpleDraweeView iv_touxiang;
    private Spinner sp_people_owner;
    MySpinnerAdapter type_adapter;
    List<String> list;
    Bitmap bitmap = null;
    UpLoadImageUtil upLoadImageUtil = new UpLoadImageUtil();
    private CustomDatePicker mTimerPicker1;
    private CustomDatePicker mTimerPicker2;
    /**
     * Start of the visit in milliseconds; initTimerPicker2 derives the end picker's range from it.
     */
    private long nowTIme;
    /**
     * The selected position in sp_people_owner, used as an index into visitorOwnerBeanList.
     */
    private int owner_v;//业主编号
    /**
     * Null until the first owner response arrives; submit refuses to send while it is null or
     * empty.
     */
    private List<VisitorOwnerBean.data> visitorOwnerBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_add);
        initView();
        initPager();
        // initTimerPicker1 must run before initTimerPicker2, because it sets nowTIme, which the
        // end picker's range is built from.
        initTimerPicker1();
        initTimerPicker2(tv_visitor_endtime);
        initSelectRoom(new OnSelectRoomListener() {
            @Override
            public void onSuccessListener(int position) {
                // The chosen room's buildingId is what initHouseId sends as houseId.
                initHouseId(roomList.get(position).getBuildingId());
            }
        });
    }

    /**
     * Replaces the owner list and the spinner adapter on each call. The spinner shows the first
     * owner, and onItemSelected records its position in owner_v.
     */
    public void initHouseId(String buildingId) {
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_VISITOR_OWNER_SELECT, new OnHttpListener() {

            @Override
            public void onSuccessListener(String responseMsg) {
                visitorOwnerBean = new Gson().fromJson(responseMsg, VisitorOwnerBean.class);
                // Names are copied in server order, so a spinner position is also an index into
                // visitorOwnerBeanList.
                visitorOwnerBeanList = visitorOwnerBean.getData();
                List<String> ownerNames = new ArrayList<>();
                for (int i = 0; visitorOwnerBeanList.size() > i; i++) {
                    ownerNames.add(visitorOwnerBeanList.get(i).getRealName());
                }

                MySpinnerAdapter ownerAdapter = new MySpinnerAdapter(getApplicationContext(), ownerNames);
                sp_people_owner.setAdapter(ownerAdapter);//默认选择第一个
                sp_people_owner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        owner_v = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onErrorListener(String error) {

            }
        }, true);
        // Each room choice sends a new request, and a successful reply replaces both the owner
        // list and the spinner adapter.
        helper.addIteam("houseId", buildingId);
        helper.toStart();
    }

    /**
     * The five labels are visitor types. The chosen index is saved under typeId and restored on
     * the next open; submit turns it back into a label with list.get.
     */
    private void initPager() {
        list = new ArrayList<>();
        list.add("外卖员");
        list.add("快递员");
        list.add("装修员");
        list.add("好友");
        list.add("其他");
        type_adapter = new MySpinnerAdapter(getApplicationContext(), list);
        sp_village_category.setAdapter(type_adapter);
        // Restores the type chosen on an earlier visit, defaulting to index 0 (外卖员).
        sp_village_category.setSelection(sputil.getInt("typeId", 0), true);

        sp_village_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                sputil.putInt("typeId", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Prefills name, phone and note from the values a successful submit stored in sputil, and the
     * photo from imageAddress.
     */
    private void initView() {
        sp_village_category = (Spinner) findViewById(R.id.sp_village_category);
        sp_village_confirm = (Spinner) findViewById(R.id.sp_village_confirm);//所属社区
        sp_village_floor = (Spinner) findViewById(R.id.sp_village_floor);//所属楼宇
        sp_village_room = (Spinner) findViewById(R.id.sp_village_room);//所属房间
        tv_visitor_starttime = (TextView) findViewById(R.id.tv_visitor_starttime);
        tv_visitor_endtime = (TextView) findViewById(R.id.tv_visitor_endtime);
        iv_touxiang = (SimpleDraweeView) findViewById(R.id.iv_touxiang);
        edit_userRealName = (EditText) findViewById(R.id.edit_userRealName);
        edit_userPhone = (EditText) findViewById(R.id.edit_userPhone);
        edit_content = (TextView) findViewById(R.id.edit_content);
        sp_people_owner = (Spinner) findViewById(R.id.sp_people_owner);//所有业主信息
        edit_userRealName.setText(sputil.getString("realName", ""));
        edit_userPhone.setText(sputil.getString("phone", ""));
        edit_content.setText(sputil.getString("content", ""));
        iv_touxiang.setImageURI(Uri.parse(sputil.getString("imageAddress", "")));
    }

    /**
     * MenuWin offers the picture choices; its result comes back to onActivityResult as a list of
     * picked images (CAMERA_LIST) or as a camera photo (CAMERA_PHONE).
     */
    private void selectImg() {
        menuWin = new MenuWin(this);
        menuWin.selectImgs(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without changing anything.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppErrorCode.CAMERA_LIST:
                    List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
                    if (list == null) {
                        return;
                    }
                    String path = null;
                    File f = null;
                    // Each entry overwrites bitmap, path and f, so only the last picked image is
                    // shown and uploaded.
                    for (ImageFolderBean fFolderBean : list) {
                        bitmap = BitmapFactory.decodeFile(fFolderBean.path, null);
                        path = fFolderBean.path;
                        f = new File(fFolderBean.path);
                    }
                    iv_touxiang.setImageURI(Uri.fromFile(f));
                    upLoadImageUtil.UpImageVisitor(getApplicationContext(), path);
                    break;
                case AppErrorCode.CAMERA_PHONE:
                    //拍照图片旋转
                    int bitmapDegree = PhoneUtil.readPictureDegree(menuWin.mPhotoPath);
                    Log.i("tag", "翻转角度=" + PhoneUtil.readPictureDegree(menuWin.mPhotoPath));
                    bitmap = BitmapFactory.decodeFile(menuWin.mPhotoPath, null);
                    if (bitmapDegree != 0) {
                        bitmap = PhoneUtil.rotaingImageView(bitmapDegree, bitmap);
                        menuWin.savePhotoToSD(bitmap);
                    }
                    iv_touxiang.setImageURI(Uri.fromFile(menuWin.mPhotoFile));
                    upLoadImageUtil.UpImageVisitor(getApplicationContext(), menuWin.mPhotoPath);
                    break;
            }

        }
    }

    /**
     * Limits the start to between now and 100 hours later: 1000 * 60 * 60 * 100 ms is 360,000,000
     * ms, or 100 hours, and it is computed as a long.
     */
    private void initTimerPicker1() {
        nowTIme = System.currentTimeMillis();
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis() + (long) 1000 * 60 * 60 * 100, true);
        tv_visitor_starttime.setText(beginTime);
        mTimerPicker1 = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                nowTIme = timestamp;
                // The end defaults to six minutes after the start: 1000 * 60 * 6 = 360,000 ms, so
                // a 10:00 start shows 10:06.
                long twoTime = timestamp + (long) 1000 * 60 * 6;
                tv_visitor_starttime.setText(DateFormatUtils.long2Str(nowTIme, true));
                tv_visitor_endtime.setText(DateFormatUtils.long2Str(twoTime, true));
                // The end picker's range is fixed when it is built, so it is rebuilt from the new
                // start time.
                initTimerPicker2(tv_visitor_endtime);
            }
        }, beginTime, endTime);
        mTimerPicker1.setCancelable(true);
        mTimerPicker1.setCanShowPreciseTime(true);
        mTimerPicker1.setScrollLoop(false);
        mTimerPicker1.setCanShowAnim(true);
    }

    private void initTimerPicker2(final TextView textView) {
        // The end must fall between six minutes and 100 hours after nowTIme, so a 10:00 start
        // gives a window from 10:06 to 14:00 four days later. Each run also resets the end text to
        // the earliest allowed end.
        String beginTime = DateFormatUtils.long2Str(nowTIme + (long) 1000 * 60 * 6, true);
        String endTime = DateFormatUtils.long2Str(nowTIme + (long) 1000 * 60 * 60 * 100, true);
        textView.setText(beginTime);

        mTimerPicker2 = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Only the shown text changes; nowTIme and the end picker's range stay as they
                // were.
                textView.setText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, beginTime, endTime);
        mTimerPicker2.setCancelable(true);
        mTimerPicker2.setCanShowPreciseTime(true);
        mTimerPicker2.setScrollLoop(false);
        mTimerPicker2.setCanShowAnim(true);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_jia:
                startActivity(new Intent(getApplicationContext(), VisitorRecoActivity.class));
                break;
            case R.id.iv_touxiang:
                selectImg();
                break;
            case R.id.tv_visitor_starttime:
                // Each picker opens at the time currently shown in its field.
                mTimerPicker1.show(tv_visitor_starttime.getText().toString());
                break;
            case R.id.tv_visitor_endtime:
                mTimerPicker2.show(tv_visitor_endtime.getText().toString());
                break;
            case R.id.btn_visitor_true:
                // The checks run in this order, and the first one that fails shows its message and
                // stops; the request is sent only when every check passes.
                if (sputil.getString("imageId", "").equals("")) {
                    ToastUtil.show(getApplicationContext(), "请上传头像");
                } else if (visitorOwnerBeanList == null || visitorOwnerBeanList.isEmpty()) {
                    ToastUtil.show(getApplicationContext(), "该房屋没有业主");
                } else if (edit_userRealName.getText().toString().equals("")) {
                    ToastUtil.show(getApplicationContext(), "请输入名字");
                } else if (edit_userPhone.getText().toString().equals("")) {
                    ToastUtil.show(getApplicationContext(), "请输入手机号");
                } else if (tv_visitor_starttime.getText().toString().equals("") || tv_visitor_endtime.getText().toString().equals("")) {
                    ToastUtil.show(getApplicationContext(), "请选择来访时间");
                } else {
                    // visitorContent joins the type label and the note, so type 1 with the note 送件
                    // gives 快递员:送件. The owner's user id is taken at owner_v, the spinner position.
                    initVisitorAdd(edit_userRealName.getText().toString(),
                            tv_visitor_starttime.getText().toString(),
                            tv_visitor_endtime.getText().toString(),
                            sputil.getString("imageId", ""),
                            edit_userPhone.getText().toString(),
                            list.get(sputil.getInt("typeId", 0)).trim() + ":" + edit_content.getText().toString(),
                            visitorOwnerBeanList.get(owner_v).getUserId()
                    );
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the form to ZA_VISITOR_ADD. Code 1 stores the room selection indexes and the form
     * text, then closes the screen; any other code shows a failure message. A JSON error is only
     * logged and onErrorListener does nothing, so in both cases the screen stays open with no
     * message.
     */
    private void initVisitorAdd(String visitorName,
                                String visitorStartTime,
                                String visitorEndTime,
                                String imageId,
                                String visitorTelephone,
                                String visitorContent,
                                String visitorHouseUserId
    ) {
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_VISITOR_ADD, new OnHttpListener() {
            @Override
            public void onSuccessListener(String responseMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(responseMsg);
                    Log.d("tag", "responseMsg" + responseMsg);
                    int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                    if (code == 1) {
                        ToastUtil.show(getApplicationContext(), "添加成功，请耐心等待");

                        sputil.putInt("villageId_v", village_v);
                        sputil.putInt("communityId_v", building_v);
                        sputil.putInt("houseId_v", house_v);
                        sputil.putString("realName", edit_userRealName.getText().toString());
                        // The saved phone is the key VisitorRecoActivity uses to query records.
                        sputil.putString("phone", edit_userPhone.getText().toString());
                        sputil.putString("content", edit_content.getText().toString());
                        finish();
                    } else {
                        ToastUtil.show(getApplicationContext(), "添加失败，请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener(String error) {

            }
        }, true);
        helper.addIteam("visitorName", visitorName);//visitorName 访客姓名
        helper.addIteam("visitorStartTime", visitorStartTime);//visitorStartTime  访客来访起始时间
        helper.addIteam("visitorEndTime", visitorEndTime);//visitorEndTime  访客来访结束时间
        helper.addIteam("imageId", imageId);//imageId 头像
        helper.addIteam("visitorTelephone", visitorTelephone);//visitorTelephone 手机号
        helper.addIteam("visitorContent", visitorContent);//visitorContent 访客信息
        helper.addIteam("userId", visitorHouseUserId);//visitorHouseUserId  房屋对应的用户ID
        helper.toStart();
    }
}
