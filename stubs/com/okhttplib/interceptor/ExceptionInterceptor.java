// Stand-in for the MrZhousf okhttplib wrapper (com.okhttplib, which no registry serves): an
// interceptor added with OkHttpUtil.init(..).addExceptionInterceptor(..). It sees the HttpInfo of
// a failed request, on the worker thread, before the result interceptors and the callback. The
// HttpInfo it returns (when not null) goes on in place of the one it was given.
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

public interface ExceptionInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
