// Stand-in for the MrZhousf okhttplib wrapper (com.okhttplib, which no registry serves): one
// request (URL, form params, files to upload or download) and, once done, its result:
// getRetCode() (the numbering below, which BaseToolBarActivity.retDetail maps to texts) and
// getRetDetail() (the response body text; the saved file's path for a download; an error text
// on failure).
package com.okhttplib;

import com.okhttplib.callback.ProgressCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpInfo {

    public static final int SUCCESS = 1;
    public static final int NO_NETWORK = 2;
    public static final int PROTOCOL_ERROR = 3;
    public static final int SERVER_ERROR = 4;
    public static final int CHECK_URL = 5;
    public static final int CHECK_NET = 6;
    public static final int CONNECT_TIMEOUT = 7;
    public static final int READ_WRITE_TIMEOUT = 8;
    public static final int CONNECTION_INTERRUPTED = 9;
    public static final int NETWORK_ON_MAIN_THREAD = 10;
    public static final int NETWORK_ERROR = 11;
    public static final int GATEWAY_TIMEOUT = 12;
    public static final int BAD_GATEWAY = 13;
    public static final int NOT_FOUND = 14;
    public static final int PARAM_ERROR = 15;

    private final String url;
    private final Map<String, String> params;
    final List<UploadFile> uploadFiles;
    final List<DownloadFile> downloadFiles;

    private volatile int retCode;
    private volatile String retDetail;
    private volatile int netCode;

    private HttpInfo(Builder b) {
        url = b.url;
        params = b.params;
        uploadFiles = b.uploadFiles;
        downloadFiles = b.downloadFiles;
    }

    /** A copy of the request part, without a result. */
    HttpInfo copyRequest() {
        Builder b = new Builder();
        b.url = url;
        b.params.putAll(params);
        b.uploadFiles.addAll(uploadFiles);
        b.downloadFiles.addAll(downloadFiles);
        return new HttpInfo(b);
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private final List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
        private final List<DownloadFile> downloadFiles = new ArrayList<DownloadFile>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Form fields (a null map adds nothing; null values are sent as ""). */
        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    addParam(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public Builder addParam(String key, String value) {
            if (key != null) {
                params.put(key, value == null ? "" : value);
            }
            return this;
        }

        /** A file sent as the multipart part `paramName` by OkHttpUtil.doUploadFileAsync. */
        public Builder addUploadFile(String paramName, String filePath, ProgressCallback progressCallback) {
            uploadFiles.add(new UploadFile(paramName, filePath, progressCallback));
            return this;
        }

        /**
         * A file fetched by OkHttpUtil.doDownloadFileAsync into the download directory, named
         * saveFileName plus the URL's extension (when saveFileName has none).
         */
        public Builder addDownloadFile(String url, String saveFileName, ProgressCallback progressCallback) {
            downloadFiles.add(new DownloadFile(url, saveFileName, progressCallback));
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }

    static final class UploadFile {
        final String paramName;
        final String filePath;
        final ProgressCallback callback;

        UploadFile(String paramName, String filePath, ProgressCallback callback) {
            this.paramName = paramName;
            this.filePath = filePath;
            this.callback = callback;
        }
    }

    static final class DownloadFile {
        final String url;
        final String saveFileName;
        final ProgressCallback callback;

        DownloadFile(String url, String saveFileName, ProgressCallback callback) {
            this.url = url;
            this.saveFileName = saveFileName;
            this.callback = callback;
        }
    }

    void setResult(int code, String detail) {
        this.retCode = code;
        this.retDetail = detail;
    }

    void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public String getUrl() {
        return url;
    }

    /** The form fields, in the order they were added (read-only). */
    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    /** True when getRetCode() is SUCCESS (1). */
    public boolean isSuccessful() {
        return retCode == SUCCESS;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetDetail() {
        return retDetail;
    }

    /** Lets an interceptor replace the result text. */
    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    /** The HTTP status of the response, 0 when none came. */
    public int getNetCode() {
        return netCode;
    }

    @Override
    public String toString() {
        return "HttpInfo{url=" + url + ", retCode=" + retCode + ", netCode=" + netCode
                + ", retDetail=" + retDetail + "}";
    }
}
