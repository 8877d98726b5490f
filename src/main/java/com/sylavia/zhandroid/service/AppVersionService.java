/*
 * Downloads an update package and opens the system installer. A broadcast carrying an "apkurl"
 * extra reaches UpApkReceiver, which restarts this service with the same extra. onStartCommand
 * then runs downloadApk on a new thread, because network calls on the main thread are rejected.
 * The body is copied into update.apk under the app's external downloads folder, and an install
 * view intent is started for that file.
 */
package com.sylavia.zhandroid.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
 * 版本更新：升级广播经UpApkReceiver带着apk地址启动服务，服务下载apk，下载完打开安装界面
 */
public class AppVersionService extends Service {

    /**
     * 升级广播在清单里登记，应用没在运行服务时也能收到；把apk地址交给服务
     */
    public static class UpApkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent service = new Intent(context, AppVersionService.class);
            // A broadcast without the extra starts the service with a null address, and
            // onStartCommand does nothing for it.
            service.putExtra("apkurl", intent.getStringExtra("apkurl"));
            context.startService(service);
        }
    }

    // 带apkurl启动时下载；BaseActivity不带地址的启动什么也不做
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String apkUrl = intent == null ? null : intent.getStringExtra("apkurl");
        if (apkUrl != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadApk(apkUrl);
                }
            }).start();
        }
        // Not sticky: if the process is killed, the system does not restart the service, so an
        // unfinished download is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 下载到应用的外部下载文件夹，然后安装
    private void downloadApk(String apkUrl) {
        // A fixed file name, so each download overwrites the previous package.
        File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
            if (!response.isSuccessful()) {
                // A non-2xx reply returns quietly without writing the file or opening the
                // installer.
                return;
            }
            InputStream is = response.body().byteStream();
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed download nothing is installed.
            return;
        }
        // 和MenuWin一样清空VmPolicy，file:// 地址才能交给安装界面
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Required because the activity is started from a service, not from an activity task.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
