/*
 * Builds one Retrofit instance when the class loads, on the OkHttpClient held by OKHttpUtil, so
 * Retrofit service calls go through the same client as OKHttpUtil's own requests.
 */
package com.syvano.delivery.ctoc.util;

import com.syvano.delivery.ctoc.constants.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit单例，与OKHttpUtil共用OkHttpClient
 */
public class RetrofitUtil {
    private static RetrofitUtil sInstance = new RetrofitUtil();
    private Retrofit mRetrofit;

    private RetrofitUtil() {
        // Gson turns JSON bodies into objects, and the RxJava2 adapter lets service methods return
        // RxJava2 types; Retrofit rejects a base URL whose path lacks a trailing '/'.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(OKHttpUtil.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUtil getInstance() {
        return sInstance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
