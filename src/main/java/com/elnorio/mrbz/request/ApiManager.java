package com.elnorio.mrbz.request;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * One Retrofit over ApiHelper.BASE_URI; every response body becomes an XResult. Callbacks run on
 * the main thread, as Retrofit does on Android (named here so it holds on any VM).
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
                // Callbacks touch views: they run on the main thread, also where Retrofit does not
                // detect Android by itself.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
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
