// Stand-in for jeanboy's cropview library (com.jeanboy.cropview, which no registry serves): the
// result of writing the crop to its Uri in CropImageView.startCrop, on the UI thread.
package com.jeanboy.cropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
