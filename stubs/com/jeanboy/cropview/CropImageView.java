// Stand-in for jeanboy's cropview library (a SimpleCropView-style cropper, com.jeanboy.cropview,
// which no registry serves): an ImageView that loads a picture from a content:// or file:// Uri
// on a worker thread (LoadCallback on the UI thread, the picture scaled down to at most 2048 px),
// draws a fixed-aspect crop frame over it (setCustomRatio), rotates it by quarter turns, and
// startCrop() cuts the largest centred rectangle of that aspect out of the (rotated) picture,
// hands it to the CropCallback, writes it as JPEG to the given Uri (file:// or content://) and
// then calls the SaveCallback, all callbacks on the UI thread.
package com.jeanboy.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.jeanboy.cropview.callback.CropCallback;
import com.jeanboy.cropview.callback.LoadCallback;
import com.jeanboy.cropview.callback.SaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    private static final String TAG = "CropImageView";
    private static final int MAX_SIDE = 2048;

    public enum RotateDegrees {
        ROTATE_90D(90),
        ROTATE_180D(180),
        ROTATE_270D(270),
        ROTATE_M90D(-90),
        ROTATE_M180D(-180),
        ROTATE_M270D(-270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile Bitmap bitmap;
    private int ratioX = 1;
    private int ratioY = 1;
    /** Bumped by each startLoad so a late, older load does not win. */
    private int loadGeneration;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Math.max(1f, 2 * context.getResources().getDisplayMetrics().density));
    }

    /** The crop frame's aspect ratio x:y (values <= 0 mean the whole picture). */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    /** Loads the picture behind the Uri on a worker thread; the callback runs on the UI thread. */
    public void startLoad(final Uri sourceUri, final LoadCallback callback) {
        final int generation = ++loadGeneration;
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    loaded = decode(context, sourceUri);
                } catch (Exception e) {
                    Log.w(TAG, "cannot load " + sourceUri, e);
                }
                final Bitmap result = loaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (result != null) {
                            bitmap = result;
                            setImageBitmap(result);
                            if (callback != null) callback.onSuccess();
                        } else if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }
        }, "CropImageView-load").start();
    }

    /** Turns the loaded picture by the given quarter turns (nothing when none is loaded). */
    public void rotateImage(RotateDegrees degrees) {
        Bitmap src = bitmap;
        if (src == null || degrees == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees.getValue());
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        bitmap = rotated;
        setImageBitmap(rotated);
    }

    /**
     * Crops the picture to the largest centred rectangle of the ratio, gives it to cropCallback,
     * writes it as JPEG to saveUri and calls saveCallback (all callbacks on the UI thread).
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap src = bitmap;
        final int rx = ratioX;
        final int ry = ratioY;
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                try {
                    if (src != null) {
                        cropped = crop(src, rx, ry);
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "crop failed", e);
                }
                final Bitmap result = cropped;
                if (result == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cropCallback != null) cropCallback.onError();
                            if (saveCallback != null) saveCallback.onError();
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropCallback != null) cropCallback.onSuccess(result);
                    }
                });
                boolean saved = false;
                try {
                    saved = save(context, result, saveUri);
                } catch (IOException e) {
                    Log.w(TAG, "cannot save to " + saveUri, e);
                } catch (RuntimeException e) {
                    Log.w(TAG, "cannot save to " + saveUri, e);
                }
                final boolean ok = saved;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saveCallback == null) {
                            return;
                        }
                        if (ok) {
                            saveCallback.onSuccess(saveUri);
                        } else {
                            saveCallback.onError();
                        }
                    }
                });
            }
        }, "CropImageView-crop").start();
    }

    // ---------------------------------------------------------------- work

    static Bitmap crop(Bitmap src, int rx, int ry) {
        int bw = src.getWidth();
        int bh = src.getHeight();
        if (bw <= 0 || bh <= 0) {
            return null;
        }
        int w = bw;
        int h = bh;
        if (rx > 0 && ry > 0) {
            if ((long) bw * ry > (long) bh * rx) {
                w = (int) Math.max(1, (long) bh * rx / ry);
            } else {
                h = (int) Math.max(1, (long) bw * ry / rx);
            }
        }
        return Bitmap.createBitmap(src, (bw - w) / 2, (bh - h) / 2, w, h);
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        in = open(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no Uri");
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private static boolean save(Context context, Bitmap bmp, Uri uri) throws IOException {
        if (uri == null) {
            return false;
        }
        OutputStream out;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            File f = new File(uri.getPath());
            File parent = f.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(f);
        } else {
            out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
        }
        try {
            return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    // ---------------------------------------------------------------- frame

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = bitmap;
        if (b == null || getDrawable() == null) {
            return;
        }
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float w = image.width();
        float h = image.height();
        // This stub always draws the frame as the largest centred rectangle of the ratio and
        // handles no touches, whereas the library's cropper lets the user move and resize the
        // frame and crops the area the user chose.
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) {
                w = h * ratioX / ratioY;
            } else {
                h = w * ratioY / ratioX;
            }
        }
        RectF frame = new RectF(image.centerX() - w / 2, image.centerY() - h / 2,
                image.centerX() + w / 2, image.centerY() + h / 2);
        canvas.drawRect(image.left, image.top, image.right, frame.top, dimPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
