/*
 * Photo helpers. One reads the EXIF orientation as degrees, which rotaingImageView can apply to a
 * decoded bitmap to turn it upright. Others decode an image file, return the external storage
 * root, and build a time-stamped file name for a new photo.
 */
package com.sylavia.zhandroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照和图片工具
 */
public class PhoneUtil {

    /**
     * 读取照片的旋转角度 (EXIF)：0/90/180/270
     */
    public static int readPictureDegree(String path) {
        // Stays 0 when the tag is missing, when it is a flip or transpose value, or when reading
        // throws.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Rotates the whole bitmap with filtering on. A 90-degree turn of a 400x300 bitmap gives
        // 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取本地图片，文件不存在时返回null
     */
    public static Bitmap getLoacalBitmap(String path) {
        // try-with-resources closes the stream after decoding, even when decoding fails.
        try (FileInputStream fis = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file raises FileNotFoundException, which lands here. A file that is not an
            // image returns null from decodeStream instead.
            return null;
        }
    }

    // 外部存储的路径
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    // 新照片的文件名
    public static String getPhotoFileName() {
        // The millisecond field keeps two photos taken in the same second from getting the same
        // name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
    }
}
