/*
 * Has no arguments: the implementer learns only that verification passed.
 */
package com.sylavia.zhandroid.listener;

/**
 * 验证码校验成功的回调
 */
public interface OnCodeListener {

    void onSuccessListener();
}
