/*
 * Shared setup and helpers for the app's activities. On create it makes the status bar translucent
 * on API 19 and later, and loads the cached user and a preferences helper; the back key closes the
 * screen. Subclasses can start three flows. The first is a version check that offers an update.
 * The second sends an SMS code, with a countdown thread and SDK callbacks both posting to one
 * Handler. The third is a cascade of community, building and room spinners in which each selection
 * requests the next level. Each request replaces the shared helper field.
 */
package com.sylavia.zhandroid.activity.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.FolderListActivity;
import com.sylavia.zhandroid.adapter.MySpinnerAdapter;
import com.sylavia.zhandroid.bean.OwnerBean;
import com.sylavia.zhandroid.bean.RegisterBuildBean;
import com.sylavia.zhandroid.bean.RegisterCommunityBean;
import com.sylavia.zhandroid.bean.RegisterRoomBean;
import com.sylavia.zhandroid.bean.User;
import com.sylavia.zhandroid.bean.VersionBean;
import com.sylavia.zhandroid.bean.VisitorOwnerBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.config.AppErrorCode;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnCodeListener;
import com.sylavia.zhandroid.listener.OnHttpListener;
import com.sylavia.zhandroid.listener.OnSelectRoomListener;
import com.sylavia.zhandroid.sdk.MessageMobSdk;
import com.sylavia.zhandroid.service.AppVersionService;
import com.sylavia.zhandroid.util.ActivityUtil;
import com.sylavia.zhandroid.util.MyCacheUtil;
import com.sylavia.zhandroid.util.RegisterUtil;
import com.sylavia.zhandroid.util.Sputil;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.wedget.progressBar.menu.MenuWin;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

    protected User user;
    protected OwnerBean ownerBean;
    protected VisitorOwnerBean visitorOwnerBean;
    protected OkhttpClientHelper helper;
    protected Sputil sputil;// 数据存储
    /**
     * This list stays empty. The building and room spinners get adapters over it so they show
     * nothing while the next level loads.
     */
    protected List<String> nullList = new ArrayList<>();
    protected MenuWin menuWin;
    protected MyCacheUtil mCacheUtil;
    /**
     * Holds the latest room list from initRoom, so a subclass can map the position passed to
     * onSelectRoom back to an entry.
     */
    protected List<RegisterRoomBean.data> roomList;
    public VersionBean versionBean;

    protected int mLocalVersionCode;

    /**
     * Seconds left before the code button is enabled again. The countdown thread writes it, and
     * handlersdk reads it and resets it to 30.
     */
    int countdown = 30;
    protected EventHandler eventHandler;
    /**
     * Used for toasts in handlersdk. initCode sets it, and showUpdateDialog overwrites it with
     * this activity.
     */
    protected Context context;
    protected OnCodeListener onCodeListener;
    protected Button bt_get_code;
    RegisterCommunityBean registerCommunityBean;
    /**
     * village_v, building_v and house_v keep the positions last selected in the community,
     * building and room spinners.
     */
    protected int village_v;
    protected Spinner sp_village_confirm;
    protected Spinner sp_village_category;
    List<RegisterCommunityBean.data> communityList;
    RegisterBuildBean registerBuildBean;
    protected int building_v;
    protected Spinner sp_village_floor;
    List<RegisterBuildBean.data> buildList;
    ArrayAdapter<String> building_adapter;// 楼号适配器
    RegisterRoomBean registerRoomBean;
    protected int house_v;
    protected Spinner sp_village_room;
    ArrayAdapter<String> room_adapter;// 户室适配器
    private OnSelectRoomListener onSelectRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4所有能用
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // This runs after super.onCreate, so a subclass whose onCreate calls super first already
        // sees user and sputil.
        init();
    }

    private void init() {
        mCacheUtil = new MyCacheUtil(this);
        user = mCacheUtil.getUser();
        sputil = new Sputil(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // The key event still reaches super afterwards, so the platform's own back handling
            // runs as well.
            ActivityUtil.getInstance().removeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            // The request codes are the AppErrorCode constants a subclass passed when it asked for
            // permission. Only the first grant result is checked.
            case AppErrorCode.CAMERA_LIST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 判断是否有权限
                    FolderListActivity.startSelectSingleImgActivity(this, AppErrorCode.CAMERA_LIST);
                } else {
                    ToastUtil.show(this, "没有权限");
                }

                break;
            case AppErrorCode.CAMERA_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 判断是否有权限
                    // menuWin must already be set by the subclass whenever this request code can
                    // arrive.
                    menuWin.paizhao();
                } else {
                    ToastUtil.show(this, "没有权限");
                }

                break;
            default:
                break;
        }
    }


    /**
     * 检查版本
     */
    protected void initVersion() {
        // 获取版本号
        mLocalVersionCode = getVersionCode();
        // checkVersion compares against the mLocalVersionCode field, so the field has to be
        // assigned before the call.
        checkVersion(mLocalVersionCode);
        Log.i("tag", "mLocalVersionCode=" + mLocalVersionCode);
    }

    /**
     * 检测版本网络请求
     */
    private void checkVersion(final int localVersionCode) {
        helper = new OkhttpClientHelper(this, AppApi.ZA_UP_APP, new OnHttpListener() {
            @Override
            public void onSuccessListener(String responseMsg) {
                if (responseMsg == null)
                    return;

                // The local code is sent as newVersion, and the reply's getNewVersion is compared
                // with it. For example, local 3 against server 4 shows the dialog, while 4 against
                // 4 does not.
                versionBean = new Gson().fromJson(responseMsg, VersionBean.class);

                Log.i("tag", "versionBean=" + versionBean.getData().getNewVersion());
                Log.i("tag", "getApkUrl=" + versionBean.getData().getApkUrl());

                // 执行版本校验
                if (mLocalVersionCode < versionBean.getData().getNewVersion()) {
                    // 本地版本低于服务器版本，应该升级
                    showUpdateDialog();
                }

            }


            @Override
            public void onErrorListener(String responseMsg) {
            }
        }, true);

        helper.addIteam("newVersion", String.valueOf(localVersionCode));

        helper.toStart();
    }

    /**
     * 弹窗显示升级
     */
    protected void showUpdateDialog() {
        //1、new builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The positive button uses this field to start AppVersionService. The SMS flow shares the
        // same field.
        context = this;
        //2、builder
        //构建3个元素
        builder.setIcon(R.mipmap.in_home);
        builder.setTitle("版本更新");
        builder.setMessage(versionBean.getData().getUpdateDescription());


        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent();
                intent.setClass(context, AppVersionService.class);
                startService(intent);

                Intent intent2 = new Intent();
                // Setting the package limits the broadcast to this app's receivers. The apk URL
                // travels in the apkurl extra.
                intent2.setAction("com.sylavia.live_work.upapk");
                intent2.setPackage(getPackageName());
                intent2.putExtra("apkurl", versionBean.getData().getApkUrl());//传递apk连接
                sendBroadcast(intent2);
            }
        });

        builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        //3、create dialog
        builder.show();

    }

    /**
     * 获取当前本地版本号
     */
    private int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        try {
            // Any failure returns 0, so a server version above 0 then always offers the update.
            return (int) packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).getLongVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    protected void initsdk() {
        // Must run before initCode so that the SDK is initialised and its callbacks reach
        // handlersdk through eventHandler.
        MobSDK.init(this, MessageMobSdk.APPKEY, MessageMobSdk.APPSECRET);
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // A new Message has what equal to 0, so SDK events take handleMessage's last
                // branch and never clash with the negative countdown codes.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handlersdk.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * The Handler is created as a field on the thread that builds the activity, so handleMessage
     * runs there and may touch bt_get_code. -9 redraws the countdown, and -7 and -8 re-enable the
     * button and reset the counter.
     */
    Handler handlersdk = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                bt_get_code.setText("重新发送(" + countdown + ")");
            } else if (msg.what == -7) {
                bt_get_code.setText("获取验证码");
                bt_get_code.setClickable(true);
                countdown = 30;
            } else if (msg.what == -8) {
                bt_get_code.setText("获取验证码");
                bt_get_code.setClickable(true);
                countdown = 30;
            } else {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                Log.e("event", "event=" + event);
                Log.e("result", "result=" + result);
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // A successful submit hands control to the listener given to initCode. A
                    // successful code request only confirms that the code was sent.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        onCodeListener.onSuccessListener();
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        ToastUtil.show(context, "验证码已经发送");
                    } else {
                        ((Throwable) data).printStackTrace();
                    }
                } else if (result == SMSSDK.RESULT_ERROR) {
                    // The error's status is in data: a Throwable whose message is JSON such as
                    // {"status":468}.
                    int status = 0;
                    try {
                        // If the message is not JSON or has no status, status stays 0 and the
                        // generic error toast is shown. Status 462 and 467 show the same toast.
                        status = new JSONObject(((Throwable) data).getMessage()).optInt("status");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (status == 468) {
                        ToastUtil.show(context, "验证码不正确");
                    } else if (status == 466) {
                        ToastUtil.show(context, "验证码不能为空");
                    } else if (status == 400) {
                        ToastUtil.show(context, "请求失败");
                    } else if (status == 3) {
                        ToastUtil.show(context, "请重新获取验证码");
                    } else if (status == 462) {
                        ToastUtil.show(context, "请求频繁");
                    } else if (status == 463) {
                        ToastUtil.show(context, "手机号码每天发送次数超限");
                    } else if (status == 603) {
                        ToastUtil.show(context, "没有该手机号");
                    } else if (status == 467) {
                        ToastUtil.show(context, "请求频繁");
                    } else {
                        ToastUtil.show(context, "请求错误");
                    }
                }
            }
        }
    };

    /**
     * Starts a code request. It stores the toast context and the listener that handlersdk calls
     * once a code is verified; bt_get_code must already be assigned.
     */
    protected void initCode(Context context, String phone, OnCodeListener onCodeListener) {
        this.context = context;
        this.onCodeListener = onCodeListener;
        initEvent(phone);
    }

    protected void initEvent(String phone) {

        // An invalid number stops here, so no code is requested and the button stays enabled.
        if (RegisterUtil.judgePhoneNums(phone, context) == false) {
            return;
        }
        // 请求验证码，后面注册事件处理
        // 国家代码，如“86”，手机号码
        SMSSDK.getVerificationCode("86", phone);

//            给用户的提示
        bt_get_code.setClickable(false);//将按钮变为不可点击
        // The button stays unclickable until the handler receives -7 or -8 from the countdown
        // thread, which blocks repeat requests during the wait.
        bt_get_code.setText("重新发送(" + countdown + ")");
        // With countdown at 30, this sends 30 ticks one second apart, counting 30 down to 1. Then
        // -8 resets the button.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (; countdown > 0; countdown--) {
                    handlersdk.sendEmptyMessage(-9);
                    if (countdown <= 0) {
                        handlersdk.sendEmptyMessage(-7);
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handlersdk.sendEmptyMessage(-8);
            }
        }).start();


    }

//    **************************************************图文选择楼号****************************************************

    protected void initSelectRoom(OnSelectRoomListener onSelectRoom) {
        // sp_village_confirm, sp_village_floor and sp_village_room must be assigned first, because
        // the replies set adapters on them directly.
        this.onSelectRoom = onSelectRoom;
        initVillageSpinner();
    }

    // 网络请求小区列表
    private void initVillageSpinner() {

        // Each level's reply fills its spinner and restores the saved position. The selection
        // listener then requests the next level: community, then building, then room.
        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_GET_VILLAGEMESSAGE, new OnHttpListener() {

            @Override
            public void onSuccessListener(String result) {
                registerCommunityBean = new Gson().fromJson(result, RegisterCommunityBean.class);
                communityList = registerCommunityBean.getData();
                // initRefresh replaces ownerBean and visitorOwnerBean with new empty objects
                // whenever a community, building or room list arrives.
                initRefresh();
                // Null data returns before any adapter is set, as the building and room lists do.
                if (communityList == null)
                    return;
                List<String> communityNameList = new ArrayList<>();
                for (int i = 0; communityList.size() > i; i++) {
                    communityNameList.add(communityList.get(i).getCommunityName());
                }
                MySpinnerAdapter communityAdapter = new MySpinnerAdapter(getApplicationContext(), communityNameList);
                sp_village_confirm.setAdapter(communityAdapter);
                //绑定数据
                sp_village_confirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        village_v = position;

                        // Both lower spinners are emptied first, so entries from the previously
                        // chosen community are not shown while the building request is in flight.
                        building_adapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.spinner_title_item, nullList);// 默认显示楼号,为空
                        sp_village_floor.setAdapter(building_adapter);// 还是还是null

                        room_adapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.spinner_title_item, nullList);// 默认显户室,为空
                        sp_village_room.setAdapter(room_adapter);// 还是还是null

                        // The position maps straight into communityList because the adapter was
                        // built from that list in the same order.
                        initBuildingSpinner(communityList.get(village_v).getCommunityId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Restores the community index saved under villageId_v, defaulting to 0. Selecting
                // a community then starts the building request.
                sp_village_confirm.setSelection(sputil.getInt("villageId_v", 0), true);
            }

            @Override
            public void onErrorListener(String error) {

            }
        }, false);

        helper.toStart();
    }


    // 通过小区id去网络请求楼层
    private void initBuildingSpinner(String communityId) {

        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_GET_COMUMEMESSAGE, new OnHttpListener() {

            @Override
            public void onSuccessListener(String result) {
                registerBuildBean = new Gson().fromJson(result, RegisterBuildBean.class);
                buildList = registerBuildBean.getData();
                initRefresh();
                if (buildList == null)
                    return;
                List<String> floorNameList = new ArrayList<>();
                for (int i = 0; buildList.size() > i; i++) {
                    floorNameList.add(buildList.get(i).getBuildingName());
                }
                MySpinnerAdapter floorAdapter = new MySpinnerAdapter(getApplicationContext(), floorNameList);
                sp_village_floor.setAdapter(floorAdapter);
                //绑定数据
                sp_village_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        building_v = position;

                        // Only the room spinner is cleared here; the building spinner keeps its
                        // new list.
                        room_adapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.spinner_title_item, nullList);// 默认显户室,为空
                        sp_village_room.setAdapter(room_adapter);// 还是还是null


                        initRoom(buildList.get(building_v).getBuildingId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The saved building index is read from the key communityId_v.
                sp_village_floor.setSelection(sputil.getInt("communityId_v", 0), true);

            }

            @Override
            public void onErrorListener(String error) {

            }
        }, true);
        helper.addIteam("communityId", communityId);
        helper.toStart();
    }

    // 通过楼id去网络请求房间
    private void initRoom(String buildingId) {

        helper = new OkhttpClientHelper(getApplicationContext(), AppApi.ZA_GET_COMUMEMESSAGE, new OnHttpListener() {

            @Override
            public void onSuccessListener(String result) {
                registerRoomBean = new Gson().fromJson(result, RegisterRoomBean.class);
                roomList = registerRoomBean.getData();
                initRefresh();
                if (roomList == null)
                    return;
                List<String> roomNameList = new ArrayList<>();
                for (int i = 0; roomList.size() > i; i++) {
                    roomNameList.add(roomList.get(i).getBuildingName());
                }
                MySpinnerAdapter roomAdapter = new MySpinnerAdapter(getApplicationContext(), roomNameList);
                sp_village_room.setAdapter(roomAdapter);
                //绑定数据
                sp_village_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        house_v = position;
                        // The room position goes to the listener from initSelectRoom, and roomList
                        // remains available for looking up that entry.
                        onSelectRoom.onSuccessListener(house_v);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The saved room index is read from the key houseId_v.
                sp_village_room.setSelection(sputil.getInt("houseId_v", 0), true);
            }

            @Override
            public void onErrorListener(String error) {

            }
        }, true);
        helper.addIteam("communityId", buildingId);

        helper.toStart();
    }

    private void initRefresh() {
        ownerBean = new OwnerBean();
        visitorOwnerBean = new VisitorOwnerBean();
    }

    private void handlersdk() {
    }

}
