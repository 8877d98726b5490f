package com.sylavia.zhandroid.core;

import android.os.Environment;

/**
 * 外部存储上的路径
 */
public class SDCardStoragePath {

    // 图片缓存文件夹
    public static final String DEFAULT_IMAGE_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/zhandroid/imagecache";
}
