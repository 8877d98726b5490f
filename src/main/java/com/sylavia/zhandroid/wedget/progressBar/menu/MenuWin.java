/*
 * Shows a bottom popup for picking a picture and sends the choice either to the app's folder list
 * screen or to the system camera. selectImgs anchors the popup to the sl_reg view of the given
 * activity. Its item listener dismisses the popup, checks runtime permissions on the constructor's
 * activity, and either requests them or starts the chosen flow. Permission requests and launches
 * use request codes CAMERA_LIST and CAMERA_PHONE, so that activity's callbacks can tell the two
 * flows apart. mPhotoPath and mPhotoFile hold the last target file, set by paizhao or
 * savePhotoToSD.
 */
package com.sylavia.zhandroid.wedget.progressBar.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.activity.FolderListActivity;
import com.sylavia.zhandroid.config.AppErrorCode;
import com.sylavia.zhandroid.util.PhoneUtil;
import com.sylavia.zhandroid.util.ToastUtil;
import com.sylavia.zhandroid.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 弹出框从下往上的
 */
public class MenuWin {
    private PhoneUtil phoneUtil;

    /**
     * Overwritten by every paizhao or savePhotoToSD call; public so the activity can read the
     * photo location.
     */
    public String mPhotoPath;
    public File mPhotoFile;

    private SelectPicPopupWindow menuWindow; //弹出框
    private Activity activity;

    public MenuWin(Activity activity) {
        this.activity = activity;
    }

    /*选择图片*/
    public void selectImgs(Activity temp) {
        // Two activities may be involved: the popup and its anchor view use temp, while permission
        // checks and launches use the constructor's activity.
        menuWindow = new SelectPicPopupWindow(temp, itemsOnClick);
        //显示窗口
        menuWindow.showAtLocation((View) temp.findViewById(R.id.sl_reg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /*点击事件*/
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismissed first, so the popup closes whichever item was tapped.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.item_popupwindows_Photo:
                    //跳转到相册
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //申请动态权限  WRITE_EXTERNAL_STORAGE
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                AppErrorCode.CAMERA_LIST);
                    } else {
                        // Reached only when storage permission is already granted; otherwise the
                        // same request code goes to the permission request, so the activity's
                        // permission callback sees CAMERA_LIST.
                        FolderListActivity.startSelectSingleImgActivity(activity, AppErrorCode.CAMERA_LIST);
                    }
                    break;
                // The camera flow needs both CAMERA and storage permission; if either one is
                // missing, both are requested together under CAMERA_PHONE.
                case R.id.item_popupwindows_camera:
                    //跳转到相机
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //申请动态权限
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                AppErrorCode.CAMERA_PHONE);
                    }else{
                        paizhao();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void paizhao() {
        try {
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统相机
            // The name comes from PhoneUtil.getPhotoFileName, and the file is created empty under
            // DCIM/Camera before the camera starts, so the camera has a target to write into.
            mPhotoPath = PhoneUtil.getSDPath() + "/DCIM/Camera/" + PhoneUtil.getPhotoFileName();
            mPhotoFile = new File(mPhotoPath);
            // 判断文件是否存在
            if (!mPhotoFile.exists()) {
                // 判断是否有保存路径
                if (!mPhotoPath.isEmpty()) {
                    // Creates DCIM/Camera and any missing parents, since createNewFile throws
                    // IOException when the directory does not exist.
                    mPhotoFile.getParentFile().mkdirs();
                }
                mPhotoFile.createNewFile();
            }
            // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
            // a thumbnail in the result Intent.
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
            Android7Camera();
            activity.startActivityForResult(it, AppErrorCode.CAMERA_PHONE);
        } catch (IOException e) {
            // If the file cannot be created, the camera is not started and the user sees a toast
            // instead.
            e.printStackTrace();
            ToastUtil.show(activity, "无法保存照片");
        }
    }

    /*适配android 7*/
    private void Android7Camera() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }

    // 将图片以JPEG保存到SD卡，并回收bitmap
    public File savePhotoToSD(Bitmap bitmap) {
        FileOutputStream fos = null;
        // Each call picks a fresh name and overwrites mPhotoPath, even if the save then fails.
        mPhotoPath = PhoneUtil.getSDPath() + "/DCIM/Camera/" + PhoneUtil.getPhotoFileName();
        try {
            fos = new FileOutputStream(mPhotoPath);
            // Quality 100 keeps the JPEG at full quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            mPhotoFile = new File(mPhotoPath);
            return mPhotoFile;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller gets null, while mPhotoPath still holds the path that was
            // tried.
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bitmap != null) {
                    // The bitmap is recycled on both the success and the failure path, so the
                    // caller must not use it after this call.
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
