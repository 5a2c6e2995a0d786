// Stand-in for the MrZhousf okhttplib wrapper (com.okhttplib, which no registry serves): the
// progress/result callback of an upload or download. Override what you need; all default to
// doing nothing.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

public class ProgressCallback {

    /** Main thread: progress of the transfer (percent 0..100; totalBytes -1 when unknown). */
    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
    }

    /**
     * Main thread, after onResponseSync: the result. filePath is the uploaded file, or the saved
     * file of a download (null when the download failed).
     */
    public void onResponseMain(String filePath, HttpInfo info) {
    }

    /** Worker thread, before onResponseMain: the same result. */
    public void onResponseSync(String filePath, HttpInfo info) {
    }
}
