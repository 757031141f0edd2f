/*
 * Builds Retrofit services that share one lazily built OkHttp client per BaseClient object. On its
 * first call, getClient builds the client from createBuilder's 30-second timeouts plus whatever
 * handleBuilder adds, then reuses it. getService creates a new Retrofit on each call, with Gson
 * conversion and RxJava 2 adapters.
 */
package com.zalteno.ccoocity.ui.commutil.net.base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service on an OkHttp client that subclasses fit out in handleBuilder.
 */
public abstract class BaseClient {

    protected OkHttpClient client;

    public <T> T getService(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Synchronized so that concurrent first calls build only one client. handleBuilder runs once
     * per object, so later changes there never reach a client that is already built.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = createBuilder();
            handleBuilder(builder);
            client = builder.build();
        }
        return client;
    }

    protected OkHttpClient.Builder createBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
    }

    protected abstract void handleBuilder(OkHttpClient.Builder builder);
}
