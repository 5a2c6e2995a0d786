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

    /** {host, httpPort} from HOST:HTTP_PORT:PUSH_PORT (also accepts HOST:HTTP_PORT, [v6]:..). */
    static String[] parse(String spec) {
        String host;
        String rest;
        if (spec.startsWith("[")) {
            int close = spec.indexOf(']');
            if (close < 0) {
                throw new IllegalArgumentException("bad " + PROPERTY + " value '" + spec + "'");
            }
            host = spec.substring(1, close);
            rest = spec.substring(close + 1);
            if (rest.startsWith(":")) {
                rest = rest.substring(1);
            }
        } else {
            String[] parts = spec.split(":");
            if (parts.length == 3) {
                host = parts[0];
                rest = parts[1] + ":" + parts[2];
            } else if (parts.length == 2) {
                host = parts[0];
                rest = parts[1];
            } else if (parts.length > 3) {
                int last = spec.lastIndexOf(':');
                int prev = spec.lastIndexOf(':', last - 1);
                host = spec.substring(0, prev);
                rest = spec.substring(prev + 1);
            } else {
                throw new IllegalArgumentException("bad " + PROPERTY + " value '" + spec
                        + "', expected HOST:HTTP_PORT:PUSH_PORT");
            }
        }
        String httpPort = rest.contains(":") ? rest.substring(0, rest.indexOf(':')) : rest;
        if (host.isEmpty() || httpPort.isEmpty()) {
            throw new IllegalArgumentException("bad " + PROPERTY + " value '" + spec
                    + "', expected HOST:HTTP_PORT:PUSH_PORT");
        }
        return new String[]{host, httpPort};
    }
}
