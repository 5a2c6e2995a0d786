// Stand-in for the scanner overlay of the WeChat-style zxing capture library
// (com.google.zxing.client.android, which no registry serves): a View that dims the preview
// outside the framing rectangle, draws the frame's corners and a moving scan line.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * Dims the four bands around the square from CameraManager.framingRect and draws eight corner bars
 * 16 dp long. While the camera manager reports it is open, a scan line moves 3 dp per frame and
 * wraps at the frame's height, redrawing only the frame every 30 ms.
 */
public class AutoScannerView extends View {

    private static final long FRAME_DELAY_MS = 30;

    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private int scanLineOffset;

    public AutoScannerView(Context context) {
        this(context, null);
    }

    public AutoScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        cornerPaint.setColor(0xFF1AAD19);
        cornerPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0xFF1AAD19);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    /** The frame in this view's coordinates. */
    Rect frame() {
        return CameraManager.framingRect(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect f = frame();
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, f.top, maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, w, f.bottom, maskPaint);
        canvas.drawRect(0, f.bottom, w, h, maskPaint);

        float d = getResources().getDisplayMetrics().density;
        int len = (int) (16 * d);
        int thick = (int) Math.max(2, 4 * d);
        canvas.drawRect(f.left, f.top, f.left + len, f.top + thick, cornerPaint);
        canvas.drawRect(f.left, f.top, f.left + thick, f.top + len, cornerPaint);
        canvas.drawRect(f.right - len, f.top, f.right, f.top + thick, cornerPaint);
        canvas.drawRect(f.right - thick, f.top, f.right, f.top + len, cornerPaint);
        canvas.drawRect(f.left, f.bottom - thick, f.left + len, f.bottom, cornerPaint);
        canvas.drawRect(f.left, f.bottom - len, f.left + thick, f.bottom, cornerPaint);
        canvas.drawRect(f.right - len, f.bottom - thick, f.right, f.bottom, cornerPaint);
        canvas.drawRect(f.right - thick, f.bottom - len, f.right, f.bottom, cornerPaint);

        if (cameraManager != null && cameraManager.isOpen()) {
            scanLineOffset = (scanLineOffset + (int) Math.max(1, 3 * d)) % Math.max(1, f.height());
            float y = f.top + scanLineOffset;
            canvas.drawLine(f.left + thick, y, f.right - thick, y, linePaint);
            postInvalidateDelayed(FRAME_DELAY_MS, f.left, f.top, f.right, f.bottom);
        }
    }
}
