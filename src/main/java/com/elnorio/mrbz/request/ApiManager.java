package com.elnorio.mrbz.request;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * One Retrofit over ApiHelper.BASE_URI; every response body becomes an XResult.
 */
public class ApiManager {

    private static ApiManager instance;
    private final Retrofit retrofit;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiHelper.BASE_URI + "/")
                .client(client)
                .addConverterFactory(new AResultConverterFactory())
                .build();
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) instance = new ApiManager();
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
