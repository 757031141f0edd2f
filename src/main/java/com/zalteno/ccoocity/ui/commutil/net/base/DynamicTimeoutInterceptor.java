/*
 * Interceptor that sets connect and read timeouts of 600 seconds on each call passing through it,
 * overriding the client's defaults for that call; the write timeout is left unchanged.
 */
package com.zalteno.ccoocity.ui.commutil.net.base;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DynamicTimeoutInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.withConnectTimeout(600,TimeUnit.SECONDS).
                withReadTimeout(600,TimeUnit.SECONDS).proceed(request);
        return response;
    }
}
