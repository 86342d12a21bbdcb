/*
 * An eager singleton. getRetrofit caches nothing and returns whatever Client.getClient() gives on
 * each call.
 */
package com.zensanex.webservice;

import com.zensanex.Map.Client;

import retrofit2.Retrofit;

/**
 * Hands on the Retrofit that Map.Client builds, so every call shares one base URL.
 */
public class RestAdapter {
    private static final RestAdapter instance = new RestAdapter();

    public static RestAdapter getInstance() {
        return instance;
    }

    public Retrofit getRetrofit() {
        return Client.getClient();
    }
}
