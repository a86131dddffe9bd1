package com.mellerel.kalenderbali.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor that sends the given text as the User-Agent header of every request.
 */
public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A null agent (no "http.agent" property) leaves the request as it is.
        if (userAgent == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header("User-Agent", userAgent)
                .build());
    }
}
