// Stand-in for the MrZhousf okhttplib wrapper (com.okhttplib, which no registry serves): the
// address setting of this build, installed once as an application interceptor of the
// OkHttpClient that OkHttpUtil builds. When the system property `alliance.server` is set to
// HOST:HTTP_PORT:PUSH_PORT (e.g. 127.0.0.1:18080:18800), every request goes to
// http://HOST:HTTP_PORT + the original path and query, whatever its scheme, host and port were.
// Unset (or blank): the URL stays as given. The property is read for each request.
package com.okhttplib;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class ServerAddress implements Interceptor {

    static final String PROPERTY = "alliance.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target;
        try {
            target = rewrite(request.url());
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
        if (target != request.url()) {
            request = request.newBuilder().url(target).build();
        }
        return chain.proceed(request);
    }

    /** The URL the request really goes to (the same object when the property is unset). */
    static HttpUrl rewrite(HttpUrl url) {
        String spec = System.getProperty(PROPERTY);
        if (spec == null || spec.trim().isEmpty()) {
            return url;
        }
        String[] hostPort = parse(spec.trim());
        int port;
        try {
            port = Integer.parseInt(hostPort[1]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + PROPERTY + " value '" + spec
                    + "', expected HOST:HTTP_PORT:PUSH_PORT");
        }
        return url.newBuilder().scheme("http").host(hostPort[0]).port(port).build();
    }

    /** {host, httpPort} from HOST:HTTP_PORT:PUSH_PORT (or HOST:HTTP_PORT). */
    static String[] parse(String spec) {
        String[] parts = spec.split(":");
        if (parts.length < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            throw new IllegalArgumentException("bad " + PROPERTY + " value '" + spec
                    + "', expected HOST:HTTP_PORT:PUSH_PORT");
        }
        return new String[]{parts[0], parts[1]};
    }
}
