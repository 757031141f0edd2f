/*
 * Rewrites a reply whose body names no charset into one that declares UTF-8. It keeps the type and
 * subtype, or uses application/json when no type was sent. A reply with no body or with an
 * explicit charset passes through unchanged.
 */
package com.zalteno.ccoocity.ui.commutil.net.base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replies that name no charset are read as UTF-8.
 */
public class EncodingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        MediaType type = body.contentType();
        if (type != null && type.charset() != null) {
            return response;
        }
        // Rebuilds the type from type and subtype only, so "text/plain; format=flowed" becomes
        // "text/plain; charset=utf-8".
        MediaType utf8 = MediaType.parse((type == null ? "application/json" : type.type() + "/" + type.subtype()) + "; charset=utf-8");
        // bytes() reads the whole body into memory and closes the original one.
        return response.newBuilder().body(ResponseBody.create(utf8, body.bytes())).build();
    }
}
