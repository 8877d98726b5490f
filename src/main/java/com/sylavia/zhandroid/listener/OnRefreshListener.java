/*
 * VisitorUntreatedFragment passes one to the inherited init and rebuilds its list in
 * onSuccessListener.
 */
package com.sylavia.zhandroid.listener;

/**
 * 访客列表刷新的回调
 */
public interface OnRefreshListener {

    void onSuccessListener(String result);

    void onErrorListener(String result);
}
