/*
 * Provides a second lazily built MHService for the release address on the BaseWithOutSSLClient
 * base, whose OkHttp builder gets only the header interceptor and retry on connection failure.
 */
package com.zalteno.ccoocity.ui.commutil.net

import com.zalteno.ccoocity.ui.commutil.net.base.BaseWithOutSSLClient
import com.zalteno.ccoocity.ui.commutil.net.base.HeaderInterceptor
import com.zalteno.ccoocity.ui.commutil.tools.Constants
import okhttp3.OkHttpClient

object MHClientWithOutClient : BaseWithOutSSLClient() {
    val service: MHService by lazy { getService(MHService::class.java, Constants.SERVER_ADDRESS_RELEASE) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HeaderInterceptor())
        builder.retryOnConnectionFailure(true)
    }
}
