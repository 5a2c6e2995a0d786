// Stand-in for jeanboy's cropview library (the app's modified copy, com.jeanboy.cropview, which
// no registry serves): the screen that asks for a picked-and-cropped picture and gets the result.
// (The app's copy names the params getter getParams_2.)
package com.jeanboy.cropview.cropper;

import android.app.Activity;
import android.net.Uri;

public interface CropperHandler {
    Activity getActivity();

    CropperParams getParams_2();

    void onCropped(Uri uri);

    void onCropFailed(String message);

    void onCropCancel();
}
