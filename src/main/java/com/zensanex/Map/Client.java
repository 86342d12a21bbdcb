package com.zensanex.Map;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client
{
    private static Retrofit retrofit=null;




    /**
     * Each call builds a new OkHttpClient and Retrofit with 15-second connect, read and write
     * timeouts, and replaces the stored instance.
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
                .baseUrl("https://api.example/service/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }




}
