// Stand-in for jeanboy's cropview library (com.jeanboy.cropview, which no registry serves): the
// result of CropImageView.startLoad, on the UI thread.
package com.jeanboy.cropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
