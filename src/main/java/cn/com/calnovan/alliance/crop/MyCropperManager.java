/*
 * Runs a flow of three activity results. First pickFromCamera or pickFromGallery starts a picker.
 * The caller then passes the host activity's results into handlerResult, which opens the crop
 * screen and later passes the crop screen's output to the CropperHandler. Everything lives in one
 * lazily created instance. build must set the handler before any pick, and the camera URI must
 * stay in place until the camera returns.
 */
package cn.com.calnovan.alliance.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cn.com.calnovan.alliance.utils.LogUtil;

import com.jeanboy.cropview.cropper.CropperHandler;
import com.jeanboy.cropview.cropper.CropperParams;

import java.io.File;

/**
 * Picks a picture from the camera or the gallery, hands it to MyCropActivity (extras pick_uri,
 * aspectX, aspectY) and reports the cropped, uploaded picture back to the handler.
 */
public class MyCropperManager {
    /**
     * The three request codes keep the results apart in handlerResult, which ignores any other
     * code.
     */
    public static final int REQUEST_CAMERA = 0x3a1;
    public static final int REQUEST_GALLERY = 0x3a2;
    public static final int REQUEST_CROP = 0x3a3;
    /**
     * Must match the authority of a FileProvider declared for the app, or getUriForFile throws.
     */
    private static final String AUTHORITY = "cn.com.calnovan.alliance.fileprovider";

    private static MyCropperManager instance;
    private CropperHandler handler;
    /**
     * Set only by pickFromCamera. The camera writes the picture to this URI instead of returning
     * it in the result intent, so handlerResult crops from here.
     */
    private Uri cameraUri;

    private MyCropperManager() {
    }

    public static MyCropperManager getInstance() {
        if (instance == null) {
            instance = new MyCropperManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier handler and returns this, so a pick call can be chained.
     */
    public MyCropperManager build(CropperHandler handler) {
        this.handler = handler;
        return this;
    }

    public void pickFromCamera() {
        Activity activity = handler.getActivity();
        // A timestamped name in the cache folder gives each capture its own file.
        File picture = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraUri = FileProvider.getUriForFile(activity, AUTHORITY, picture);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The grant flags let the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        handler.getActivity().startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void handlerResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, and any result that arrives before build, are dropped
        // without a callback.
        if (handler == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP)) {
            return;
        }
        // Any result other than OK counts as a cancel, including backing out of the camera, the
        // gallery or the crop screen.
        if (resultCode != Activity.RESULT_OK) {
            handler.onCropCancel();
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                startCrop(cameraUri);
                break;
            case REQUEST_GALLERY:
                // The gallery returns the chosen picture's URI as the intent data.
                if (data == null || data.getData() == null) {
                    handler.onCropFailed("no picture picked");
                } else {
                    startCrop(data.getData());
                }
                break;
            default:
                // The crop screen returns its output under pick_uri, the same key used to send it
                // its input.
                Uri cropped = data == null ? null : (Uri) data.getParcelableExtra("pick_uri");
                if (cropped == null) {
                    handler.onCropFailed("no cropped picture");
                } else {
                    handler.onCropped(cropped);
                }
                break;
        }
    }

    private void startCrop(Uri source) {
        LogUtil.i("MyCropperManager", "crop " + source);
        // Only aspectX and aspectY are taken from the params and passed to the crop screen.
        CropperParams params = handler.getParams_2();
        Activity activity = handler.getActivity();
        Intent intent = new Intent(activity, MyCropActivity.class);
        intent.putExtra("pick_uri", source);
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
