/*
 * Runs one HTTP request on a background thread with OkHttp and hands the result to an
 * OnHttpListener on the thread that built the helper; the request is a GET, a form POST or a
 * multipart POST. Each worker thread reads the shared url, params and body fields, turns the
 * response into a text string and passes it to onSuccess or onError. Those methods post a Message
 * to mHandler, whose handleMessage calls success or error and through them the listener. For GET
 * and form POST the caller builds the helper, adds form fields with addIteam when posting, then
 * calls toStart; the multipart constructor starts its upload by itself.
 */
package com.sylavia.zhandroid.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylavia.zhandroid.listener.OnHttpListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个简单的OKHTTP的封装类 get,post,image
 * 获取服务器数据
 */
public class OkhttpClientHelper {

    String url="";
    Map<String, String> params;
    private OnHttpListener onHttpListener = null;
    private Context context;          //上下文
    private MultipartBody body;       //图片的body
    /**
     * Picks the worker in toStart: true runs threadPost and false runs threadGet. The multipart
     * constructor leaves it unset.
     */
    private Boolean isPost;

    /*
   * 请求方式有 1.get方式  2.post方式
   *
   * 给Handler对象发送消息
   *
   */

    public OkhttpClientHelper(Context context, String url, OnHttpListener onHttpListener , Boolean isPost) {

        // params is created only when isPost is true, so addIteam is usable only on POST helpers.
        this.url = url;
        this.onHttpListener = onHttpListener;
        this.context = context;

        this.isPost=isPost;

        if( isPost==true ){
            params = new HashMap<String, String>();
        }
    }

    /**
     * Starts the upload before returning, so no toStart call follows. threadImagePost is a field
     * initializer, so it already exists when this body runs.
     */
    public OkhttpClientHelper(Context context, String url, MultipartBody body, OnHttpListener onHttpListener) {

        this.url = url;
        this.onHttpListener = onHttpListener;
        this.context = context;
        this.body=body;
        threadImagePost.start();
    }


    /**
     * Same as the first constructor but with no Context, so context stays null; none of the
     * request paths shown read it.
     */
    public OkhttpClientHelper(String url, OnHttpListener onHttpListener, Boolean isPost) {

        this.url = url;
        this.onHttpListener = onHttpListener;

        this.isPost=isPost;
        if( isPost==true ){
            params = new HashMap<String, String>();
        }
    }

    /**
     * Stores one form field. A repeated key replaces the earlier value, because params is a
     * HashMap.
     */
    public void addIteam(String key ,String values){

        params.put(key,values);
    }


    /*
    *  执行   方法
    * */
    public void toStart(){

        // A Thread can be started only once, so each helper runs its request once; a second
        // toStart throws IllegalThreadStateException.
        if(isPost){

            threadPost.start();
        }else{

            threadGet.start();
        }

    }



    /*
   *   GET请求数据
   *
   * */
    private Thread threadGet = new Thread() {
        @Override
        public void run() {

            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                // execute blocks this worker thread until the response arrives, which is why the
                // call runs off the main thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {

                    // string() reads the whole body into memory. A non-2xx status sends the
                    // server's body text to the listener as an error.
                    onSuccess(response.body().string());
                } else {

                    onError(response.body().string());
                }
            } catch (Exception e) {
                // Any exception, including a failed connection, reaches the listener as an error.
                e.printStackTrace();
                onError(e.toString());
            }
        }
    };




    /*
    *   POST图片的方法
    *
    * */
    private Thread threadImagePost = new Thread(){
        @Override
        public void run() {
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request
                        .Builder()
                        .url(url)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {

                    onSuccess(response.body().string());
                } else {
                    onError(response.body().string());
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(e.toString());
            }
        }
    };






    /**
     *  Post 方法的实现
     *
     */
    private Thread threadPost = new Thread() {
        @Override
        public void run() {

            // params is only created when the helper was built with isPost true, so this case posts
            // an empty form.
            if(params==null){

                params=new HashMap<String,String>();
            }

            FormBody.Builder builder=new FormBody.Builder();


           // Null values are sent as empty strings. Fields go out in HashMap iteration order,
           // which is not the order they were added.
           for(Map.Entry<String, String> entry:params.entrySet()){

               String key = entry.getKey();

               Log.i("tag","key="+key);
               String value;
               if(entry.getValue()==null){
                   value="";
               }else{
                   value=entry.getValue();
                   // values (passwords, ID numbers) are not logged
                   Log.i("tag","value=***");
               }
               builder.add(key,value);
           }

            FormBody forBody=builder.build();
            final Request request=new Request.Builder().url(url).post(forBody).build();
            OkHttpClient okHttpClient=new OkHttpClient.Builder().build();
            try {

                // Only IOException is caught here; a failure is printed and reaches the listener
                // as an error.
                Response response= okHttpClient.newCall(request).execute();
                if(response.isSuccessful()){
                    onSuccess(response.body().string());
                }else{
                    onError(response.body().string());
                }
            } catch (IOException e) {
                e.printStackTrace();
                onError(e.toString());
            }

        }
    };




    /**
     * 获取数据  并传递到Handler中
     *
     * @param result the result
     */
    private void onSuccess(String result) {
        Message msg = new Message();
        // Code 1 means success and 0 means error; handleMessage switches on these two codes.
        msg.what = 1;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }
    /*
    *  发生错误时 给Handler发送
    * */

    private void onError(String result) {
        Message msg = new Message();
        msg.what = 0;
        // The concatenation turns a null result into the text "null" instead of passing null on.
        msg.obj = "" + result;
        mHandler.sendMessage(msg);
    }





    /**
     * 消息处理
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        // A Handler built without a Looper argument binds to the Looper of the thread that creates
        // it. The helper must therefore be built on a thread with a Looper, such as the main
        // thread, and listener callbacks run there.
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);


            // Without a listener both outcomes are dropped, and codes other than 0 and 1 are
            // ignored.
            if (onHttpListener != null) {

                switch (msg.what) {
                    case 0:
                        error("" + msg.obj);
                        break;
                    case 1:
                        success("" + msg.obj);
                        break;
                }
            }
        }
    };

    /**
     * 请求错误  其实也是失败
     *
     * @param msg the msg
     */
    public void error(String msg) {
        // handleMessage reaches this only after its null check on the listener.
        onHttpListener.onErrorListener(msg);
    }

    /**
     * 请求到数据成功
     *
     * @param str the str
     */
    public void success(String str) {
        onHttpListener.onSuccessListener(str);
    }



}
