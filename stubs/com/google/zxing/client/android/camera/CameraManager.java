// Stand-in for the camera manager of the WeChat-style zxing capture library
// (com.google.zxing.client.android, which no registry serves). There is no camera here: it keeps
// the open state and the torch flag (flashHandler toggles it, closeCamereFash turns it off and
// never throws) and works out the framing rectangle the scanner overlay draws.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

public class CameraManager {

    private final Context context;
    private boolean open;
    private boolean torchOn;
    private SurfaceHolder holder;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** "Opens the camera" on the preview surface (the holder may be null). */
    public synchronized void openDriver(SurfaceHolder holder) {
        this.holder = holder;
        open = true;
    }

    /** "Closes the camera"; the torch goes off with it. */
    public synchronized void closeDriver() {
        open = false;
        torchOn = false;
        holder = null;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    /** Toggles the torch. */
    public synchronized void flashHandler() {
        torchOn = !torchOn;
    }

    /** Turns the torch off; safe when the camera is already closed. */
    public synchronized void closeCamereFash() {
        torchOn = false;
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }

    /** The scan frame in screen coordinates: a centred square, 5/8 of the shorter side. */
    public Rect getFramingRect() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return framingRect(dm.widthPixels, dm.heightPixels);
    }

    /** The scan frame inside an area of this size. */
    public static Rect framingRect(int width, int height) {
        int side = Math.max(1, Math.min(width, height) * 5 / 8);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
