// Stand-in for the MrZhousf okhttplib wrapper (com.okhttplib "OkHttpUtil", which no registry
// serves), handing on to okhttp3 (3.14.x). What the app calls:
//   OkHttpUtil.init(app).set…(…).build()   global settings (timeouts in seconds, download dir,
//                                           cookie jar, result/exception interceptors)
//   OkHttpUtil.getDefault([tag])            an instance on the global settings
//   OkHttpUtil.Builder().setReadTimeout(s).build([tag])   one with its own timeouts
//   doPostAsync(info, CallbackOk)           form POST; the callback runs later on the main thread
//   doUploadFileAsync(info)                 multipart POST (params + file part) with progress
//   doDownloadFileAsync(info)               GET saved to downloadFileDir/saveFileName + URL's ext
//   cancelRequest(tag)                      cancels that tag's calls; a cancelled call calls
//                                           nothing back (calls tagged with an Activity are
//                                           cancelled when it is destroyed)
// Every request goes through the `alliance.server` address setting (see ServerAddress).
// Result codes: see HttpInfo. Requests always go to the network (the app asks for cache type 1,
// network only); request bodies are never gzipped (the app passes setIsGzip(false)).
package com.okhttplib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.okhttplib.callback.CallbackOk;
import com.okhttplib.callback.ProgressCallback;
import com.okhttplib.interceptor.ExceptionInterceptor;
import com.okhttplib.interceptor.ResultInterceptor;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";
    private static final Object LOCK = new Object();
    private static Builder globalConfig;
    private static OkHttpClient globalClient;
    private static WeakReference<Application> lifecycleApp;
    /** Calls from enqueue until their main-thread delivery, for cancelRequest. */
    private static final Set<Call> LIVE_CALLS = Collections.synchronizedSet(new HashSet<Call>());

    private final Builder config;
    private final OkHttpClient client;
    private final Object requestTag;

    private OkHttpUtil(Builder config, OkHttpClient client, Object requestTag) {
        this.config = config;
        this.client = client;
        this.requestTag = requestTag;
    }

    // ---------------------------------------------------------------- entry points

    /** Global settings; finish with build(), which installs them for getDefault(). */
    public static Builder init(Context context) {
        Builder b = new Builder(true);
        b.context = context == null ? null : appContext(context);
        return b;
    }

    /** Settings for one instance, starting from the global ones. */
    public static Builder Builder() {
        Builder b = new Builder(false);
        synchronized (LOCK) {
            ensureGlobal();
            b.copyFrom(globalConfig);
        }
        return b;
    }

    public static OkHttpUtil getDefault() {
        return getDefault(null);
    }

    /** An instance on the global settings whose requests carry this tag (for cancelRequest). */
    public static OkHttpUtil getDefault(Object requestTag) {
        synchronized (LOCK) {
            ensureGlobal();
            return new OkHttpUtil(globalConfig, globalClient, requestTag);
        }
    }

    private static void ensureGlobal() {
        if (globalConfig == null) {
            globalConfig = new Builder(true);
            globalClient = newClient(globalConfig);
        }
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public static class Builder {
        private final boolean global;
        private Context context;
        private int connectTimeout = 30;
        private int writeTimeout = 30;
        private int readTimeout = 30;
        /**
         * maxCacheSize and cachedDir are stored and copied, but no client built in this stub reads
         * them, so no OkHttp Cache is ever set up; the okhttplib library builds its client's disk
         * cache from these two values.
         */
        private int maxCacheSize;
        /**
         * cacheType is never read here, so any type other than 1 still goes straight to the
         * network; the library also honours its other cache types, such as answering from the
         * cache.
         */
        private int cacheType = 1;
        private String httpLogTAG = "HttpLog";
        /**
         * isGzip is never read in this stub; in the library a true value turns on gzip compression
         * of request bodies.
         */
        private boolean isGzip;
        private boolean showHttpLog;
        private boolean showLifecycleLog;
        private boolean retryOnConnectionFailure = true;
        private File cachedDir;
        private String downloadFileDir;
        private String responseEncoding = "UTF-8";
        private final List<ResultInterceptor> resultInterceptors = new ArrayList<ResultInterceptor>();
        private final List<ExceptionInterceptor> exceptionInterceptors = new ArrayList<ExceptionInterceptor>();
        private CookieJar cookieJar;

        private Builder(boolean global) {
            this.global = global;
        }

        private void copyFrom(Builder o) {
            context = o.context;
            connectTimeout = o.connectTimeout;
            writeTimeout = o.writeTimeout;
            readTimeout = o.readTimeout;
            maxCacheSize = o.maxCacheSize;
            cacheType = o.cacheType;
            httpLogTAG = o.httpLogTAG;
            isGzip = o.isGzip;
            showHttpLog = o.showHttpLog;
            showLifecycleLog = o.showLifecycleLog;
            retryOnConnectionFailure = o.retryOnConnectionFailure;
            cachedDir = o.cachedDir;
            downloadFileDir = o.downloadFileDir;
            responseEncoding = o.responseEncoding;
            resultInterceptors.clear();
            resultInterceptors.addAll(o.resultInterceptors);
            exceptionInterceptors.clear();
            exceptionInterceptors.addAll(o.exceptionInterceptors);
            cookieJar = o.cookieJar;
        }

        private Builder copy() {
            Builder b = new Builder(global);
            b.copyFrom(this);
            return b;
        }

        /** Seconds. */
        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder setWriteTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        /** Recorded; nothing is cached (see the file comment). */
        public Builder setMaxCacheSize(int bytes) {
            maxCacheSize = bytes;
            return this;
        }

        /** Recorded; every request goes to the network (type 1). */
        public Builder setCacheType(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        /** Log tag of the HTTP log (setShowHttpLog). */
        public Builder setHttpLogTAG(String tag) {
            if (tag != null) {
                httpLogTAG = tag;
            }
            return this;
        }

        /** Recorded; request bodies are never gzipped. */
        public Builder setIsGzip(boolean isGzip) {
            this.isGzip = isGzip;
            return this;
        }

        /** Logs each request and response line with android.util.Log. */
        public Builder setShowHttpLog(boolean show) {
            showHttpLog = show;
            return this;
        }

        /** Logs when an Activity's requests are cancelled at its destruction. */
        public Builder setShowLifecycleLog(boolean show) {
            showLifecycleLog = show;
            return this;
        }

        public Builder setRetryOnConnectionFailure(boolean retry) {
            retryOnConnectionFailure = retry;
            return this;
        }

        /** Recorded; nothing is cached. */
        public Builder setCachedDir(File dir) {
            cachedDir = dir;
            return this;
        }

        /** Where doDownloadFileAsync saves files (default: the context's cache dir). */
        public Builder setDownloadFileDir(String dir) {
            downloadFileDir = dir;
            return this;
        }

        /** Charset the response bodies are read with (default UTF-8). */
        public Builder setResponseEncoding(String encoding) {
            if (encoding != null) {
                responseEncoding = encoding;
            }
            return this;
        }

        public Builder addResultInterceptor(ResultInterceptor interceptor) {
            if (interceptor != null) {
                resultInterceptors.add(interceptor);
            }
            return this;
        }

        public Builder addExceptionInterceptor(ExceptionInterceptor interceptor) {
            if (interceptor != null) {
                exceptionInterceptors.add(interceptor);
            }
            return this;
        }

        public Builder setCookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public OkHttpUtil build() {
            return build(null);
        }

        /**
         * From init(): installs these settings as the global ones. From Builder(): an instance
         * with these settings whose requests carry the tag.
         */
        public OkHttpUtil build(Object requestTag) {
            if (global) {
                synchronized (LOCK) {
                    globalConfig = copy();
                    globalClient = newClient(globalConfig);
                    watchActivities(globalConfig);
                    return new OkHttpUtil(globalConfig, globalClient, requestTag);
                }
            }
            OkHttpClient base;
            synchronized (LOCK) {
                ensureGlobal();
                base = globalClient;
            }
            Builder snapshot = copy();
            OkHttpClient.Builder cb = base.newBuilder()
                    .connectTimeout(snapshot.connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(snapshot.writeTimeout, TimeUnit.SECONDS)
                    .readTimeout(snapshot.readTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(snapshot.retryOnConnectionFailure)
                    .cookieJar(snapshot.cookieJar != null ? snapshot.cookieJar : CookieJar.NO_COOKIES);
            return new OkHttpUtil(snapshot, cb.build(), requestTag);
        }
    }

    private static OkHttpClient newClient(Builder config) {
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(config.retryOnConnectionFailure)
                .addInterceptor(new ServerAddress());
        if (config.cookieJar != null) {
            b.cookieJar(config.cookieJar);
        }
        if (config.showHttpLog) {
            final String tag = config.httpLogTAG;
            b.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request r = chain.request();
                    long start = System.nanoTime();
                    Log.d(tag, "--> " + r.method() + " " + r.url());
                    Response resp = chain.proceed(r);
                    Log.d(tag, "<-- " + resp.code() + " " + r.url() + " ("
                            + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + " ms)");
                    return resp;
                }
            });
        }
        return b.build();
    }

    /** Cancels the requests tagged with an Activity when it is destroyed (as upstream did). */
    private static void watchActivities(final Builder config) {
        if (!(config.context instanceof Application)) {
            return;
        }
        Application app = (Application) config.context;
        if (lifecycleApp != null && lifecycleApp.get() == app) {
            return;
        }
        lifecycleApp = new WeakReference<Application>(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                int n = cancelTag(activity);
                boolean log;
                synchronized (LOCK) {
                    log = globalConfig != null && globalConfig.showLifecycleLog;
                }
                if (log && n > 0) {
                    Log.d(TAG, activity.getClass().getSimpleName() + " destroyed: cancelled " + n + " request(s)");
                }
            }
        });
    }

    // ---------------------------------------------------------------- requests

    /** Form POST of info's params to its URL; callback.onResponse(info) later on the main thread. */
    public void doPostAsync(final HttpInfo info, final CallbackOk callback) {
        Request request;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : info.getParams().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            request = new Request.Builder().url(info.getUrl()).post(form.build()).tag(requestTag).build();
        } catch (RuntimeException e) {
            info.setResult(HttpInfo.CHECK_URL, describe(HttpInfo.CHECK_URL) + ": " + info.getUrl());
            earlyPost(info, callback);
            return;
        }
        if (!networkAvailable()) {
            info.setResult(HttpInfo.NO_NETWORK, describe(HttpInfo.NO_NETWORK));
            earlyPost(info, callback);
            return;
        }
        Call call = client.newCall(request);
        LIVE_CALLS.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    LIVE_CALLS.remove(call);
                    return;
                }
                fail(info, e);
                deliverPost(call, intercept(info), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    readText(info, response);
                } catch (IOException e) {
                    fail(info, e);
                } finally {
                    response.close();
                }
                deliverPost(call, intercept(info), callback);
            }
        });
    }

    /**
     * Multipart POST to info's URL: its params as form fields and each upload file as a file
     * part (one request per file). The file's ProgressCallback gets onProgressMain while it is
     * sent, then onResponseSync (worker) and onResponseMain (main) with the file path.
     */
    public void doUploadFileAsync(final HttpInfo info) {
        List<HttpInfo.UploadFile> files = new ArrayList<HttpInfo.UploadFile>(info.uploadFiles);
        for (HttpInfo.UploadFile up : files) {
            upload(files.size() == 1 ? info : info.copyRequest(), up);
        }
    }

    /**
     * GET of each download file's URL, saved as downloadFileDir/saveFileName + the URL's
     * extension; on success getRetDetail() is the saved file's absolute path. Its
     * ProgressCallback gets onProgressMain, then onResponseSync and onResponseMain with that
     * path (null on failure).
     */
    public void doDownloadFileAsync(final HttpInfo info) {
        List<HttpInfo.DownloadFile> files = new ArrayList<HttpInfo.DownloadFile>(info.downloadFiles);
        for (HttpInfo.DownloadFile df : files) {
            download(files.size() == 1 ? info : info.copyRequest(), df);
        }
    }

    /** Cancels every pending request carrying this tag; they call nothing back. */
    public void cancelRequest(Object requestTag) {
        cancelTag(requestTag);
    }

    private static int cancelTag(Object tag) {
        if (tag == null) {
            return 0;
        }
        List<Call> calls;
        synchronized (LIVE_CALLS) {
            calls = new ArrayList<Call>(LIVE_CALLS);
        }
        int n = 0;
        for (Call c : calls) {
            if (tag.equals(c.request().tag()) && !c.isCanceled()) {
                c.cancel();
                n++;
            }
        }
        return n;
    }

    private void upload(final HttpInfo info, final HttpInfo.UploadFile up) {
        final ProgressCallback cb = up.callback;
        final String path = up.filePath;
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            info.setResult(HttpInfo.PARAM_ERROR, describe(HttpInfo.PARAM_ERROR) + ": no file " + path);
            earlyTransfer(info, path, cb);
            return;
        }
        Request request;
        try {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : info.getParams().entrySet()) {
                mb.addFormDataPart(e.getKey(), e.getValue());
            }
            RequestBody fileBody = RequestBody.create(mediaTypeOf(file.getName()), file);
            mb.addFormDataPart(up.paramName == null ? "file" : up.paramName, file.getName(),
                    new ProgressRequestBody(fileBody, cb));
            request = new Request.Builder().url(info.getUrl()).post(mb.build()).tag(requestTag).build();
        } catch (RuntimeException e) {
            info.setResult(HttpInfo.CHECK_URL, describe(HttpInfo.CHECK_URL) + ": " + info.getUrl());
            earlyTransfer(info, path, cb);
            return;
        }
        if (!networkAvailable()) {
            info.setResult(HttpInfo.NO_NETWORK, describe(HttpInfo.NO_NETWORK));
            earlyTransfer(info, path, cb);
            return;
        }
        Call call = client.newCall(request);
        LIVE_CALLS.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    LIVE_CALLS.remove(call);
                    return;
                }
                fail(info, e);
                finishTransfer(call, info, path, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    readText(info, response);
                } catch (IOException e) {
                    fail(info, e);
                } finally {
                    response.close();
                }
                finishTransfer(call, info, path, cb);
            }
        });
    }

    private void download(final HttpInfo info, final HttpInfo.DownloadFile df) {
        final ProgressCallback cb = df.callback;
        HttpUrl url = df.url == null ? null : HttpUrl.parse(df.url);
        if (url == null) {
            info.setResult(HttpInfo.CHECK_URL, describe(HttpInfo.CHECK_URL) + ": " + df.url);
            earlyTransfer(info, null, cb);
            return;
        }
        final File target = new File(downloadDir(), saveName(df.saveFileName, url));
        Request request = new Request.Builder().url(url).get().tag(requestTag).build();
        if (!networkAvailable()) {
            info.setResult(HttpInfo.NO_NETWORK, describe(HttpInfo.NO_NETWORK));
            earlyTransfer(info, null, cb);
            return;
        }
        Call call = client.newCall(request);
        LIVE_CALLS.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    LIVE_CALLS.remove(call);
                    return;
                }
                fail(info, e);
                finishTransfer(call, info, null, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String saved = null;
                try {
                    info.setNetCode(response.code());
                    if (!response.isSuccessful()) {
                        int code = codeForHttp(response.code());
                        info.setResult(code, httpError(code, response));
                    } else {
                        save(call, response.body(), target, cb);
                        saved = target.getAbsolutePath();
                        info.setResult(HttpInfo.SUCCESS, saved);
                    }
                } catch (IOException e) {
                    target.delete();
                    if (call.isCanceled()) {
                        LIVE_CALLS.remove(call);
                        return;
                    }
                    fail(info, e);
                } finally {
                    response.close();
                }
                finishTransfer(call, info, saved, cb);
            }
        });
    }

    private void save(Call call, ResponseBody body, File target, ProgressCallback cb) throws IOException {
        if (body == null) {
            throw new EOFException("empty response body");
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (call.isCanceled()) {
                    throw new IOException("Canceled");
                }
                out.write(buf, 0, n);
                done += n;
                int percent = percent(done, total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(call, cb, percent, done, total, false);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        postProgress(call, cb, 100, done, total < 0 ? done : total, true);
    }

    // ---------------------------------------------------------------- results

    private void readText(HttpInfo info, Response response) throws IOException {
        info.setNetCode(response.code());
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : new String(body.bytes(), charset());
            info.setResult(HttpInfo.SUCCESS, text);
        } else {
            int code = codeForHttp(response.code());
            info.setResult(code, httpError(code, response));
        }
    }

    private static void fail(HttpInfo info, IOException e) {
        int code = codeFor(e);
        info.setResult(code, describe(code) + " (" + e.getClass().getSimpleName()
                + (e.getMessage() != null ? ": " + e.getMessage() : "") + ")");
    }

    private static String httpError(int code, Response response) {
        return describe(code) + " (HTTP " + response.code()
                + (response.message() != null && !response.message().isEmpty() ? " " + response.message() : "")
                + ")";
    }

    static int codeForHttp(int http) {
        if (http >= 200 && http < 300) {
            return HttpInfo.SUCCESS;
        }
        switch (http) {
            case 400:
                return HttpInfo.PARAM_ERROR;
            case 404:
                return HttpInfo.NOT_FOUND;
            case 502:
                return HttpInfo.BAD_GATEWAY;
            case 504:
                return HttpInfo.GATEWAY_TIMEOUT;
            default:
                return http >= 500 ? HttpInfo.SERVER_ERROR : HttpInfo.NETWORK_ERROR;
        }
    }

    static int codeFor(IOException e) {
        String msg = e.getMessage() == null ? "" : e.getMessage().toLowerCase();
        if (e instanceof UnknownHostException) {
            return HttpInfo.CHECK_NET;
        }
        if (e instanceof SocketTimeoutException) {
            return msg.contains("connect") ? HttpInfo.CONNECT_TIMEOUT : HttpInfo.READ_WRITE_TIMEOUT;
        }
        if (e instanceof ConnectException || e instanceof java.net.NoRouteToHostException) {
            return HttpInfo.CHECK_NET;
        }
        if (e instanceof java.net.ProtocolException || e instanceof javax.net.ssl.SSLException) {
            return HttpInfo.PROTOCOL_ERROR;
        }
        if (e instanceof SocketException || e instanceof EOFException
                || e instanceof InterruptedIOException || msg.contains("canceled")
                || msg.contains("unexpected end of stream")) {
            return HttpInfo.CONNECTION_INTERRUPTED;
        }
        return HttpInfo.NETWORK_ERROR;
    }

    static String describe(int code) {
        switch (code) {
            case HttpInfo.SUCCESS:
                return "Request succeeded";
            case HttpInfo.NO_NETWORK:
                return "No network connection";
            case HttpInfo.PROTOCOL_ERROR:
                return "Protocol error";
            case HttpInfo.SERVER_ERROR:
                return "Internal server error";
            case HttpInfo.CHECK_URL:
                return "Please check the URL";
            case HttpInfo.CHECK_NET:
                return "Please check the network";
            case HttpInfo.CONNECT_TIMEOUT:
                return "Connection timed out";
            case HttpInfo.READ_WRITE_TIMEOUT:
                return "Read/write timed out";
            case HttpInfo.CONNECTION_INTERRUPTED:
                return "Connection interrupted";
            case HttpInfo.NETWORK_ON_MAIN_THREAD:
                return "Network access on the UI thread";
            case HttpInfo.GATEWAY_TIMEOUT:
                return "Gateway timeout";
            case HttpInfo.BAD_GATEWAY:
                return "Bad gateway";
            case HttpInfo.NOT_FOUND:
                return "The server cannot find the requested page";
            case HttpInfo.PARAM_ERROR:
                return "Bad request parameters";
            default:
                return "Network error";
        }
    }

    /** Exception interceptors (failures only), then result interceptors; worker thread. */
    private HttpInfo intercept(HttpInfo info) {
        HttpInfo current = info;
        if (!current.isSuccessful()) {
            for (ExceptionInterceptor x : config.exceptionInterceptors) {
                try {
                    HttpInfo r = x.intercept(current);
                    if (r != null) {
                        current = r;
                    }
                } catch (Exception e) {
                    Log.w(TAG, "exception interceptor failed", e);
                }
            }
        }
        for (ResultInterceptor x : config.resultInterceptors) {
            try {
                HttpInfo r = x.intercept(current);
                if (r != null) {
                    current = r;
                }
            } catch (Exception e) {
                Log.w(TAG, "result interceptor failed", e);
            }
        }
        return current;
    }

    private static void deliverPost(final Call call, final HttpInfo info, final CallbackOk callback) {
        postMain(call, new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                try {
                    callback.onResponse(info);
                } catch (IOException e) {
                    Log.w(TAG, "CallbackOk.onResponse threw", e);
                }
            }
        });
    }

    /**
     * A request that failed before it was sent: its interceptors and callbacks still run off
     * the caller's thread, later.
     */
    private void earlyPost(final HttpInfo info, final CallbackOk callback) {
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                deliverPost(null, intercept(info), callback);
            }
        });
    }

    private void earlyTransfer(final HttpInfo info, final String filePath, final ProgressCallback cb) {
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                finishTransfer(null, info, filePath, cb);
            }
        });
    }

    private void finishTransfer(Call call, HttpInfo info, final String filePath, final ProgressCallback cb) {
        final HttpInfo out = intercept(info);
        if (cb != null) {
            try {
                cb.onResponseSync(filePath, out);
            } catch (RuntimeException e) {
                Log.w(TAG, "ProgressCallback.onResponseSync threw", e);
            }
        }
        postMain(call, new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onResponseMain(filePath, out);
                }
            }
        });
    }

    private static void postProgress(Call call, final ProgressCallback cb, final int percent,
                                     final long bytes, final long total, final boolean done) {
        if (cb == null) {
            return;
        }
        final Call c = call;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (c != null && c.isCanceled()) {
                    return;
                }
                cb.onProgressMain(percent, bytes, total, done);
            }
        });
    }

    /** Runs r on the main thread later, unless the call has been cancelled by then. */
    private static void postMain(final Call call, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call != null) {
                    LIVE_CALLS.remove(call);
                    if (call.isCanceled()) {
                        return;
                    }
                }
                r.run();
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private boolean networkAvailable() {
        Context c = config.context;
        if (c == null) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        } catch (RuntimeException e) {
            return true; // e.g. no ACCESS_NETWORK_STATE permission: just try
        }
    }

    private Charset charset() {
        try {
            return Charset.forName(config.responseEncoding);
        } catch (RuntimeException e) {
            return Charset.forName("UTF-8");
        }
    }

    private File downloadDir() {
        if (config.downloadFileDir != null && !config.downloadFileDir.isEmpty()) {
            return new File(config.downloadFileDir);
        }
        if (config.context != null && config.context.getCacheDir() != null) {
            return config.context.getCacheDir();
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /** saveFileName plus the URL's extension when saveFileName has none. */
    static String saveName(String saveFileName, HttpUrl url) {
        List<String> segments = url.pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        int dot = last.lastIndexOf('.');
        String ext = dot >= 0 ? last.substring(dot) : "";
        String name = saveFileName;
        if (name == null || name.isEmpty()) {
            name = last.isEmpty() ? "download" : (dot > 0 ? last.substring(0, dot) : last);
        }
        String base = name.substring(name.lastIndexOf('/') + 1);
        if (base.indexOf('.') < 0) {
            name = name + ext;
        }
        return name;
    }

    private static MediaType mediaTypeOf(String fileName) {
        String type = null;
        try {
            type = URLConnection.guessContentTypeFromName(fileName);
        } catch (RuntimeException ignored) {
            // fall through
        }
        MediaType mt = type == null ? null : MediaType.parse(type);
        return mt != null ? mt : MediaType.parse("application/octet-stream");
    }

    static int percent(long done, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100, done * 100 / total);
    }

    /** A request body that reports how much of it has been written. */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressCallback cb;

        ProgressRequestBody(RequestBody delegate, ProgressCallback cb) {
            this.delegate = delegate;
            this.cb = cb;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            ForwardingSink counting = new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int p = percent(written, total);
                    if (p != lastPercent) {
                        lastPercent = p;
                        postProgress(null, cb, p, written, total, total > 0 && written >= total);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
