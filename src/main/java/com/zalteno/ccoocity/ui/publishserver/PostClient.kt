/*
 * Builds Retrofit services on a new OkHttp client for each call, letting subclasses adjust the
 * client builder first; responses are parsed with Gson and calls are adapted to RxJava 2
 * Observables.
 */
package com.zalteno.ccoocity.ui.publishserver

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class PostClient {
    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // The subclass hook runs before build(), so any setting it makes ends up on the client.
        handleBuilder(builder)
        return builder.build()
    }

    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)

    fun <S> getService(serviceClass: Class<S>, baseUrl: String): S {
        return Retrofit.Builder()
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(serviceClass)
    }

    companion object {
        private const val TIME_OUT = 10
    }
}
