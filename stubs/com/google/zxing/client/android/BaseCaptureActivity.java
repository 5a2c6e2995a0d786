// Stand-in for the base activity of the WeChat-style zxing capture library
// (com.google.zxing.client.android, which no registry serves). The camera is a device that is
// not here, so the "camera frame" is a picture file: in onResume this activity reads the image
// whose path is the starting Intent's extra "scan_image" (or, when absent, the system property
// "zxing.scan.image"), decodes it with zxing core (MultiFormatReader, 1D formats + QR; pixels
// via BitmapFactory, or javax.imageio when running on a JVM where Bitmap pixels are blank) and
// calls dealDecode(result, bitmap, 1f) on the UI thread, posted after onResume returns.
// Nothing to decode (no path, unreadable file, no code found) = the scanner just keeps waiting,
// as a real one would. cameraManager is set in onResume and stays set after onPause.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public abstract class BaseCaptureActivity extends Activity {

    private static final String TAG = "BaseCaptureActivity";
    /** Intent extra: path of the picture the stand-in "camera" sees. */
    public static final String EXTRA_SCAN_IMAGE = "scan_image";
    /** System property used when the extra is absent. */
    public static final String PROPERTY_SCAN_IMAGE = "zxing.scan.image";

    protected CameraManager cameraManager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resumed;
    private boolean delivered;

    public abstract SurfaceView getSurfaceView();

    /** Called on the UI thread with the first code found. */
    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraManager == null) {
            cameraManager = new CameraManager(getApplicationContext());
        }
        SurfaceView surfaceView = getSurfaceView();
        cameraManager.openDriver(surfaceView != null ? surfaceView.getHolder() : null);
        resumed = true;
        if (!delivered) {
            scanPicture();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        super.onPause();
    }

    /** A short beep (in normal ringer mode) and/or a 200 ms vibration. */
    protected void playBeepSoundAndVibrate(boolean playBeep, boolean vibrate) {
        if (playBeep) {
            try {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (am == null || am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                    tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                tone.release();
                            } catch (Throwable ignored) {
                                // already gone
                            }
                        }
                    }, 300);
                }
            } catch (Throwable t) {
                Log.w(TAG, "no beep: " + t);
            }
        }
        if (vibrate) {
            try {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    v.vibrate(200L);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "no vibration: " + e);
            }
        }
    }

    private void scanPicture() {
        Intent intent = getIntent();
        String path = intent != null ? intent.getStringExtra(EXTRA_SCAN_IMAGE) : null;
        if (path == null || path.isEmpty()) {
            path = System.getProperty(PROPERTY_SCAN_IMAGE);
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        final Decoded d = decodeFile(path);
        if (d == null) {
            Log.w(TAG, "no bar code found in " + path);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delivered || !resumed || isFinishing()) {
                    return;
                }
                delivered = true;
                dealDecode(d.result, d.bitmap, 1f);
            }
        });
    }

    private static final class Decoded {
        final Result result;
        final Bitmap bitmap;

        Decoded(Result result, Bitmap bitmap) {
            this.result = result;
            this.bitmap = bitmap;
        }
    }

    static Decoded decodeFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            Log.w(TAG, "no picture at " + path);
            return null;
        }
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(path);
        } catch (RuntimeException e) {
            Log.w(TAG, "BitmapFactory failed: " + e);
        }
        if (bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            int[] px = new int[w * h];
            bmp.getPixels(px, 0, w, 0, 0, w, h);
            Result r = decode(px, w, h);
            if (r != null) {
                return new Decoded(r, bmp);
            }
        }
        // On a plain JVM (e.g. Robolectric's legacy graphics) Bitmap pixels are not real:
        // read the file with javax.imageio when that exists (never on a device).
        int[] size = new int[2];
        int[] px = readWithImageIo(file, size);
        if (px != null) {
            Result r = decode(px, size[0], size[1]);
            if (r != null) {
                Bitmap b = null;
                try {
                    b = Bitmap.createBitmap(px, size[0], size[1], Bitmap.Config.ARGB_8888);
                } catch (RuntimeException ignored) {
                    // the result alone will do
                }
                return new Decoded(r, b != null ? b : bmp);
            }
        }
        return null;
    }

    static Result decode(int[] argb, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR,
                BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        LuminanceSource source = new RGBLuminanceSource(width, height, argb);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // try the other binarizer
        } finally {
            reader.reset();
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static int[] readWithImageIo(File file, int[] size) {
        try {
            Class<?> imageIo = Class.forName("javax.imageio.ImageIO");
            Object image = imageIo.getMethod("read", File.class).invoke(null, file);
            if (image == null) {
                return null;
            }
            Class<?> c = image.getClass();
            int w = (Integer) c.getMethod("getWidth").invoke(image);
            int h = (Integer) c.getMethod("getHeight").invoke(image);
            Method getRgb = c.getMethod("getRGB", int.class, int.class, int.class, int.class,
                    int[].class, int.class, int.class);
            int[] px = (int[]) getRgb.invoke(image, 0, 0, w, h, null, 0, w);
            size[0] = w;
            size[1] = h;
            return px;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Throwable t) {
            Log.w(TAG, "javax.imageio failed: " + t);
            return null;
        }
    }
}
