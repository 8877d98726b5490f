package com.sylavia.zhandroid.sdk;

/**
 * 短信验证码SDK的应用标识 (placeholders: the SMS SDK in stubs/ is a stand-in and checks neither)
 */
public class MessageMobSdk {

    public static final String APPKEY = "zhandroid-appkey";
    public static final String APPSECRET = "zhandroid-appsecret";
}
