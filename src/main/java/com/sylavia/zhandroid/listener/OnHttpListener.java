/*
 * VisitorUntreatedFragment gives one to OkhttpClientHelper and parses the success string as JSON.
 */
package com.sylavia.zhandroid.listener;

/**
 * 网络请求的回调
 */
public interface OnHttpListener {

    void onSuccessListener(String result);

    void onErrorListener(String result);
}
