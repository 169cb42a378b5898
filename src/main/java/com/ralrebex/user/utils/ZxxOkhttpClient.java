/*
 * Runs one HTTP GET or POST on a background thread and reports the outcome through an Interface
 * callback on the thread that created the object. A sendOkHttpRequest overload stores its
 * arguments in fields and starts a thread running networkRunable, which builds the client and
 * request and enqueues the call. OkHttp's callbacks and the catch blocks post message codes to
 * mHandler, whose handleMessage calls the matching Interface method.
 */
package com.ralrebex.user.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ralrebex.user.Interfaces.Interface;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Okhttp使用
 * 调用，直接传入url，callback和请求方式为get即可
 * 使用post提交，需要在requestBody中传入提交参数，不需要则为null
 */

public class ZxxOkhttpClient {
    /**
     * Message codes sent from the network callbacks to mHandler.
     */
    private final int SUCCESS=0;
    private final int ERROR=1;
    private final int TimeOut=2;
    private final int AddressError=3;
    private final int ResponseError=4;
    /**
     * These fields carry the arguments from sendOkHttpRequest to networkRunable, which reads them
     * when its thread runs.
     */
    private String address;
    private Interface interfaces;
    private RequestBody requestBody=null;
    private int readTimeOut=5;
    /**
     * In seconds. Only the four-argument overload changes it, and the new value persists for later
     * three-argument calls on the same instance.
     */
    private int connectTimeout=10;
    private Request request=null;

    public void sendOkHttpRequest(String address, RequestBody requestBody, Interface interfaces, int connectTimeout) {
        this.address=address;
        this.requestBody=requestBody;
        this.interfaces = interfaces;
        this.connectTimeout = connectTimeout;
        new Thread(networkRunable).start();
    }

    public void sendOkHttpRequest(String address, RequestBody requestBody, Interface interfaces) {
        this.address=address;
        this.requestBody=requestBody;
        this.interfaces = interfaces;
        new Thread(networkRunable).start();
    }

    Runnable networkRunable=new Runnable() {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout,TimeUnit.SECONDS).build();
            try {
                if(requestBody==null){
                    request = new Request.Builder()
                            .url(address)
                            .build();
                }
                else{
                    request = new Request.Builder()
                            .url(address)
                            .post(requestBody)
                            .build();
                }
                // enqueue returns at once and OkHttp runs the call on its own threads, so this
                // worker thread ends right afterwards.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // This is an exact class comparison: only a plain SocketTimeoutException
                        // maps to TimeOut, while subclasses go to ERROR.
                        if(e.getClass().equals(SocketTimeoutException.class)){
                            mHandler.sendEmptyMessage(TimeOut);
                        }
                        else{
                            mHandler.sendEmptyMessage(ERROR);
                        }
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // OkHttp calls onResponse for any HTTP status, so a 404 or 500 body is
                        // also delivered as SUCCESS.
                        Message message=new Message();
                        message.what=SUCCESS;
                        message.obj=response.body().string();
                        mHandler.sendMessage(message);
                    }
                });
            }
            catch (IllegalArgumentException e) {
                // Request.Builder.url throws IllegalArgumentException for text that is not a valid
                // http or https URL.
                mHandler.sendEmptyMessage(AddressError);
            }
            catch (Exception e){
                mHandler.sendEmptyMessage(ResponseError);
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the instance must
     * be created on a thread that has a Looper, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCCESS:
                    interfaces.Susccess(msg.obj.toString());
                    break;
                case ERROR:
                    interfaces.Error();
                    break;
                case TimeOut:
                    interfaces.TimeOut();
                    break;
                case AddressError:
                    interfaces.AddressError();
                    break;
                default:
                    break;
            }
        }
    };
}
