// Stand-in for jeanboy's cropview library (com.jeanboy.cropview, which no registry serves): the
// cropped bitmap of CropImageView.startCrop, on the UI thread.
package com.jeanboy.cropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
