package cn.com.calnovan.alliance.net;

import cn.com.calnovan.alliance.utils.LogUtil;

import com.okhttplib.HttpInfo;

/**
 * The interceptors MyApplication installs on every okhttplib request: the result one logs each
 * answer, the exception one logs each failed call with its result code.
 */
public class HttpInterceptor {

    public static com.okhttplib.interceptor.ResultInterceptor ResultInterceptor = new com.okhttplib.interceptor.ResultInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) throws Exception {
            LogUtil.i("HttpLog", "result: " + info.getRetDetail());
            return info;
        }
    };

    public static com.okhttplib.interceptor.ExceptionInterceptor ExceptionInterceptor = new com.okhttplib.interceptor.ExceptionInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) throws Exception {
            if (!info.isSuccessful()) {
                LogUtil.i("HttpLog", "failed (" + info.getRetCode() + "): " + info.getRetDetail());
            }
            return info;
        }
    };
}
