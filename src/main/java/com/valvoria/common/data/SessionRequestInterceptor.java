/*
 * Rewrites each network reply's caching headers to match the Cache-Control the request carried, so
 * OkHttp's cache keeps the reply under the client's own policy.
 */
package com.valvoria.common.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor pairing with DataInstance's header interceptor: the server's reply takes the
 * cache policy the request asked for (fresh for 20 s online, stale up to an hour offline) in place
 * of the server's own Pragma and Cache-Control.
 */
public class SessionRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String cacheControl = request.header("Cache-Control");
        // A request without Cache-Control leaves the server's headers untouched.
        if (cacheControl == null) {
            return response;
        }
        return response.newBuilder().removeHeader("Pragma").header("Cache-Control", cacheControl).build();
    }
}
