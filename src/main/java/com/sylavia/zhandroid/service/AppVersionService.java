package com.sylavia.zhandroid.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StrictMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新：收到升级广播后下载apk，下载完打开安装界面
 */
public class AppVersionService extends Service {

    public static final String ACTION_UPAPK = "com.sylavia.live_work.upapk";

    private BroadcastReceiver upApkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String apkUrl = intent.getStringExtra("apkurl");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadApk(apkUrl);
                }
            }).start();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_UPAPK);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(upApkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(upApkReceiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 下载到应用的外部下载文件夹，然后安装
    private void downloadApk(String apkUrl) {
        File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
            if (!response.isSuccessful()) {
                return;
            }
            InputStream is = response.body().byteStream();
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 和MenuWin一样清空VmPolicy，file:// 地址才能交给安装界面
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(upApkReceiver);
        super.onDestroy();
    }
}
