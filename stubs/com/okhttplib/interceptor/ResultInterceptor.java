// Stand-in for the MrZhousf okhttplib wrapper (com.okhttplib, which no registry serves): an
// interceptor added with OkHttpUtil.init(..).addResultInterceptor(..). It sees every request's
// HttpInfo (success or failure), on the worker thread, before the callback. The HttpInfo it
// returns (when not null) goes on in place of the one it was given.
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

public interface ResultInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
