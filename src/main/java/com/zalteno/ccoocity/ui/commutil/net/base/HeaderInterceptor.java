/*
 * Rewrites each request to set Accept and User-Agent. header() replaces any value already there,
 * so a caller's own User-Agent is overwritten.
 */
package com.zalteno.ccoocity.ui.commutil.net.base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's headers to each request.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("User-Agent", "CcooCity Android")
                .build();
        return chain.proceed(request);
    }
}
