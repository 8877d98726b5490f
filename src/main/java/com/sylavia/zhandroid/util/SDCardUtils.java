/*
 * Creates a folder together with any missing parents, and throws IOException only when the path
 * does not exist and cannot be made.
 */
package com.sylavia.zhandroid.util;

import java.io.File;
import java.io.IOException;

public class SDCardUtils {

    // 创建文件夹，创建不了时抛出IOException
    public static void createFolder(String path) throws IOException {
        File folder = new File(path);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("创建文件夹失败: " + path);
        }
    }
}
