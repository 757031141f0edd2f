package com.zalteno.ccoocity.ui.commutil.net.tool

import okhttp3.ResponseBody

/**
 * Reads the text of an upload reply (the address of the stored file, or "cover,video").
 */
object PostBody {

    /**
     * The body as text, trimmed and without surrounding quotes; "" when it can't be read.
     */
    fun getResponseBody(responseBody: ResponseBody?): String {
        if (responseBody == null) return ""
        return try {
            var text = responseBody.string().trim()
            if (text.length >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
                text = text.substring(1, text.length - 1)
            }
            text
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
