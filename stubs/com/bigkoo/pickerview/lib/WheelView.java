// Stand-in for Android-PickerView 3.x's lib.WheelView (com.bigkoo.pickerview, which no registry
// serves): a scrollable wheel drawn with Paint. Drag or fling it, or tap an item above/below the
// centre line; it snaps to an item and then (only after such a user gesture) tells the
// OnItemSelectedListener on the UI thread. setCurrentItem/setAdapter never call the listener, and
// a position set before setAdapter survives it. Cyclic wheels wrap around.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * A scroll wheel that keeps a fractional position in pos while it is dragged, animated or flung,
 * and commits the rounded item to currentIndex only in settle, the only place that calls the
 * listener. setAdapter, setCurrentItem and setCyclic move pos and currentIndex together and never
 * call it. A fling travels the distance of a constant deceleration, v²/2a: at density 2 (a = 5000
 * px/s²), 1000 px/s gives 100 px. animateTo then eases there over 120 to 600 ms, in 16 ms frames
 * posted to the main looper.
 */
public class WheelView extends View {

    private static final int ITEMS_VISIBLE = 7;
    private static final float LINE_SPACING = 2.0f;
    private static final long FRAME_MS = 16;
    /** dp/s^2 */
    private static final float FLING_DECELERATION_DP = 2500f;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    /** The committed (selected) index. */
    private int currentIndex;
    /** The wheel position in items (fractional while moving). */
    private float pos;
    private float textSizePx;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean flung;
    private Runnable animation;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        applyTextSize();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                pos = clampPos(pos + distanceY / itemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                // Where a wheel decelerating at a constant rate would stop, snapped to an item.
                float v = -velocityY;
                float decel = FLING_DECELERATION_DP * getResources().getDisplayMetrics().density;
                float distance = Math.signum(v) * v * v / (2f * decel);
                animateTo(Math.round(clampPos(pos + distance / itemHeight())));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int offset = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
                flung = true;
                animateTo(Math.round(clampPos(Math.round(pos) + offset)));
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    // ---------------------------------------------------------------- API used by the app

    public void setAdapter(WheelAdapter adapter) {
        stopAnimation();
        this.adapter = adapter;
        currentIndex = normalize(currentIndex);
        pos = currentIndex;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** Moves the wheel to this item without telling the listener. */
    public void setCurrentItem(int currentItem) {
        stopAnimation();
        currentIndex = adapter == null ? Math.max(0, currentItem) : normalize(currentItem);
        pos = currentIndex;
        invalidate();
    }

    public int getCurrentItem() {
        return currentIndex;
    }

    /** The selected index, or -1 while the wheel has no items. */
    public int getSeleceedIndex() {
        if (itemCount() == 0) {
            return -1;
        }
        return currentIndex;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        currentIndex = normalize(currentIndex);
        pos = currentIndex;
        invalidate();
    }

    /** Text size in dp-like units (scaled by the display density), as the library did. */
    public final void setTextSize(float size) {
        if (size > 0) {
            textSizePx = getContext().getResources().getDisplayMetrics().density * size;
            applyTextSize();
            requestLayout();
            invalidate();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAnimation();
            flung = false;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung) {
            animateTo(Math.round(pos));
        }
        return true;
    }

    private void animateTo(final float target) {
        stopAnimation();
        final float from = pos;
        final long start = SystemClock.uptimeMillis();
        final long duration = Math.max(120, Math.min(600, (long) (Math.abs(target - from) * 60)));
        animation = new Runnable() {
            @Override
            public void run() {
                if (animation != this) {
                    return;
                }
                float t = (SystemClock.uptimeMillis() - start) / (float) duration;
                if (t >= 1f) {
                    animation = null;
                    pos = target;
                    settle();
                } else {
                    float eased = 1f - (1f - t) * (1f - t);
                    pos = from + (target - from) * eased;
                    invalidate();
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        };
        handler.postDelayed(animation, FRAME_MS);
    }

    private void stopAnimation() {
        if (animation != null) {
            handler.removeCallbacks(animation);
            animation = null;
        }
    }

    /** End of a user gesture: commit the item under the centre line and report it. */
    private void settle() {
        currentIndex = normalize(Math.round(pos));
        pos = currentIndex;
        invalidate();
        if (onItemSelectedListener != null && itemCount() > 0) {
            onItemSelectedListener.onItemSelected(currentIndex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animation != null) {
            stopAnimation();
            currentIndex = normalize(Math.round(pos));
            pos = currentIndex;
        }
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        int n = itemCount();
        for (int i = 0; i < n; i++) {
            maxWidth = Math.max(maxWidth, centerPaint.measureText(label(i)));
        }
        int padding = (int) (textSizePx * 2);
        int desiredW = (int) maxWidth + padding + getPaddingLeft() + getPaddingRight();
        int desiredH = (int) (itemHeight() * ITEMS_VISIBLE) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredW, widthMeasureSpec), resolveSize(desiredH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = itemCount();
        float ih = itemHeight();
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, cy - ih / 2f, getWidth(), cy - ih / 2f, linePaint);
        canvas.drawLine(0, cy + ih / 2f, getWidth(), cy + ih / 2f, linePaint);
        if (n == 0) {
            return;
        }
        // Items are drawn flat and evenly spaced; only the outer items' 0.9 size and fading alpha
        // set them apart from the centre one. The library's WheelView instead draws them as if on
        // a turning cylinder.
        int base = (int) Math.floor(pos);
        float frac = pos - base;
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int idx = base + i;
            if (cyclic) {
                idx = mod(idx, n);
            } else if (idx < 0 || idx >= n) {
                continue;
            }
            float y = cy + (i - frac) * ih;
            float dist = Math.abs(y - cy) / ih;
            Paint p = dist < 0.5f ? centerPaint : outerPaint;
            if (p == outerPaint) {
                outerPaint.setAlpha(Math.max(50, (int) (255 - dist * 55)));
            }
            float baseline = y - (p.descent() + p.ascent()) / 2f;
            canvas.drawText(label(idx), cx, baseline, p);
        }
    }

    // ---------------------------------------------------------------- helpers

    private void applyTextSize() {
        centerPaint.setTextSize(textSizePx);
        outerPaint.setTextSize(textSizePx * 0.9f);
    }

    private float itemHeight() {
        return Math.max(1f, textSizePx * LINE_SPACING);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String label(int index) {
        Object o = adapter == null ? null : adapter.getItem(index);
        return o == null ? "" : String.valueOf(o);
    }

    private float clampPos(float p) {
        int n = itemCount();
        if (cyclic || n == 0) {
            return p;
        }
        return Math.max(0f, Math.min(n - 1, p));
    }

    private int normalize(int index) {
        int n = itemCount();
        if (n == 0) {
            return Math.max(0, index);
        }
        if (cyclic) {
            return mod(index, n);
        }
        return Math.max(0, Math.min(n - 1, index));
    }

    private static int mod(int a, int n) {
        int r = a % n;
        return r < 0 ? r + n : r;
    }
}
