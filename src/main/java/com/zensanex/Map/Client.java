package com.zensanex.Map;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client
{
    private static Retrofit retrofit=null;




    /**
     * Each call builds a new OkHttpClient and Retrofit with 15-second connect, read and write
     * timeouts, and replaces the stored instance. The base URL is the "zensanex.baseUrl" system
     * property when set, and callbacks run on the main thread.
     */
    public static Retrofit getClient(){
        OkHttpClient okHttpClient=new OkHttpClient().newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // Retrofit requires the base URL to end with a slash, and Services.aspx is resolved
        // relative to it.
        retrofit=new Retrofit.Builder()
                .baseUrl(System.getProperty("zensanex.baseUrl", "https://api.example/service/"))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }




}
