/*
 * Holds the shared MHService, built lazily against the release server address, on an OkHttp client
 * that adds cache, header and encoding interceptors and retries failed connections.
 */
package com.zalteno.ccoocity.ui.commutil.net

import com.zalteno.ccoocity.ui.commutil.net.base.BaseClient
import com.zalteno.ccoocity.ui.commutil.net.base.CacheInterceptor
import com.zalteno.ccoocity.ui.commutil.net.base.EncodingInterceptor
import com.zalteno.ccoocity.ui.commutil.net.base.HeaderInterceptor
import com.zalteno.ccoocity.ui.commutil.tools.Constants
import okhttp3.OkHttpClient

object MHClient : BaseClient() {
    val service: MHService by lazy { getService(MHService::class.java, Constants.SERVER_ADDRESS_RELEASE) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(CacheInterceptor())
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(EncodingInterceptor())
        builder.retryOnConnectionFailure(true)
        // CacheInterceptor is registered twice: once as an application interceptor above and again
        // here as a network interceptor.
        builder.addNetworkInterceptor(CacheInterceptor())
    }
}
