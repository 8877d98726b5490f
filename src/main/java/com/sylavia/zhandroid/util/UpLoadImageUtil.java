/*
 * Uploads a local image chosen by the user: the path must end in .jpg or .jpeg, the file is
 * compressed with Compressor, and the result is posted as a multipart form to AppApi.ZA_UPIMAGE
 * through OkhttpClientHelper. Both public entry points go through upload, which shows a toast for
 * the check failure and for each server outcome. The server's JSON answer is parsed into
 * imageUpBean inside the success callback, so callers can read that field only after the success
 * toast. The visitor entry point also saves the image id and the local file URI in Sputil.
 */
package com.sylavia.zhandroid.util;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.sylavia.zhandroid.bean.ImageUpBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.entity.OkhttpClientHelper;
import com.sylavia.zhandroid.listener.OnHttpListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传图片：判断jpg，压缩后上传，结果放在imageUpBean
 */
public class UpLoadImageUtil {

    // 上传成功前为null
    public ImageUpBean imageUpBean;

    private static final int IMAGE_CLASS_VISITOR = 2;// 访客头像的图片类别

    /**
     * 上传图片
     */
    public void UpImage(Context context, String path, int imageClass) {
        upload(context, path, imageClass, false);
    }

    /**
     * 上传访客头像，成功后把imageId和图片地址存入Sputil
     */
    public void UpImageVisitor(Context context, String path) {
        upload(context, path, IMAGE_CLASS_VISITOR, true);
    }

    /**
     * visitor decides only whether a successful upload is also written to Sputil; the form itself
     * is the same for both entry points.
     */
    private void upload(final Context context, final String path, int imageClass, final boolean visitor) {
        //判断图片，和压缩图片
        if (!isJpg(path)) {
            ToastUtil.show(context, "请选择jpg格式的照片");
            return;
        }
        try {
            File file = new Compressor(context).compressToFile(new File(path));
            RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // The file part gets a fresh name from renameImage. For example, a compressed file
            // named photo.jpg sent when the clock reads 123 ms is uploaded as 123.jpg.
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("saveAddress", AppApi.SERVER)
                    .addFormDataPart("imageClass", String.valueOf(imageClass))
                    .addFormDataPart("file", renameImage(file.getName()), photo)
                    .build();
            new OkhttpClientHelper(context, AppApi.ZA_UPIMAGE, requestBody, new OnHttpListener() {
                @Override
                public void onSuccessListener(String str) {
                    ToastUtil.show(context, "上传图片成功");
                    imageUpBean = new Gson().fromJson(str, ImageUpBean.class);
                    if (visitor) {
                        Sputil sputil = new Sputil(context);
                        sputil.putString("imageId", imageUpBean.getImageId());
                        // Stores the URI of the original local file, not of the compressed copy or
                        // any server address.
                        sputil.putString("imageAddress", Uri.fromFile(new File(path)).toString());
                    }
                }

                @Override
                public void onErrorListener(String str) {
                    ToastUtil.show(context, "上传图片失败");
                }
            });
        } catch (IOException e) {
            // If compression fails, no request is sent and no toast is shown, and imageUpBean
            // keeps its previous value.
            e.printStackTrace();
        }
    }

    // 是否jpg图片
    public boolean isJpg(String path) {
        // The match is case-insensitive, so A.JPEG passes; a.png, a.jpg.png and null fail.
        return path != null && path.toLowerCase().matches(".*\\.jpe?g$");
    }

    // 上传用的文件名：时间戳加原扩展名
    public String renameImage(String name) {
        // Keeps everything from the last dot on. A name without a dot gives lastIndexOf -1, and
        // substring(-1) throws.
        return System.currentTimeMillis() + name.substring(name.lastIndexOf('.'));
    }
}
