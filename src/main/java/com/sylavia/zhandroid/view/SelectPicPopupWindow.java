/*
 * Full-width bottom popup whose photo and camera buttons both report to the caller's listener,
 * which tells them apart by view id, while the cancel button dismisses the popup itself.
 */
package com.sylavia.zhandroid.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sylavia.zhandroid.R;

/**
 * 底部弹出的选择图片菜单: 拍照, 相册交给调用者的监听, 取消关闭
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // The menu is inflated without a parent, so the width and height set below decide the
        // window's size.
        View menuView = View.inflate(context, R.layout.select_pic_popup, null);
        Button btn_photo = (Button) menuView.findViewById(R.id.item_popupwindows_Photo);
        Button btn_camera = (Button) menuView.findViewById(R.id.item_popupwindows_camera);
        Button btn_cancel = (Button) menuView.findViewById(R.id.item_popupwindows_cancel);
        btn_photo.setOnClickListener(itemsOnClick);
        btn_camera.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 可获得焦点, 点外面也能关闭
        setFocusable(true);
        // PopupWindow handles outside touches through its background, so one is set here; it is
        // fully transparent, so only the menu layout shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
