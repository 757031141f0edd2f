/*
 * Lazily builds one HService for the upload base URL, with retries on connection failure turned
 * on.
 */
package com.zalteno.ccoocity.ui.publishserver

import okhttp3.OkHttpClient

class HClient:PostClient() {
    fun getService(): HService = service
    /**
     * The getter is renamed so its JVM signature does not clash with getService().
     */
    @get:JvmName("lazyService")
    private val service: HService by lazy {
        getService(HService::class.java, "http://upload.example/")
    }
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.retryOnConnectionFailure(true)
    }
}
