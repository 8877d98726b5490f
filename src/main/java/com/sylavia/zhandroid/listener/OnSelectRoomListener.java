/*
 * The selection arrives only as an int position; the receiver must look the room up itself.
 */
package com.sylavia.zhandroid.listener;

/**
 * 选择户室后的回调
 */
public interface OnSelectRoomListener {

    void onSuccessListener(int position);
}
