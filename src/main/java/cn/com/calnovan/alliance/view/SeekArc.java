package cn.com.calnovan.alliance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import cn.com.calnovan.alliance.utils.LogUtil;

/**
 * Circular temperature dial. The arc opens at the bottom and is split into getMax() steps;
 * progress p stands for startTemp + p * step degrees, which getCurrentTemp reports in tenths.
 * Without setData(String, int, float, int) the scale is the EU one: 5.0 to 35.0 in 0.5 steps
 * (progress 0..60). Dragging the thumb along the ring changes the progress.
 *
 * The search screens use the same view as a plain progress ring through setAngle.
 */
public class SeekArc extends View {
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private static final String TAG = "SeekArc";

    // Default scale: 5.0 .. 35.0 in half degrees, so 60 steps.
    private static final int DEFAULT_START_TEMP = 5;
    private static final int DEFAULT_STEP_TENTHS = 5;
    private static final int DEFAULT_MAX = 60;

    // The dial covers 300 degrees and leaves a gap at the bottom.
    private static final float DIAL_SWEEP = 300f;
    private static final int DEFAULT_SIZE_DP = 240;

    private static final int TRACK_COLOR = 0xFFE3E3E3;
    private static final int PROGRESS_COLOR = 0xFF1E6FB8;
    private static final int DISABLED_COLOR = 0xFFB0B0B0;

    private int mStartTemp = DEFAULT_START_TEMP;
    private int mStepTenths = DEFAULT_STEP_TENTHS;
    private int mMax = DEFAULT_MAX;
    private int mProgress = 0;
    /** Degrees of arc per progress step; 0 spreads the steps over the whole dial. */
    private int mMultiple = 0;

    /** Set by setAngle: the view is then a full progress ring and ignores touches. */
    private boolean mRingMode = false;
    private float mRingPercent = 0f;

    private boolean mTracking = false;
    private OnSeekArcChangeListener mListener;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mStrokeWidth;
    private float mRadius;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setColor(TRACK_COLOR);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        mListener = listener;
    }

    /**
     * Shows the given temperature (degrees, e.g. "21.5") on the current scale, clamped to it, and
     * reports the progress to the listener with fromUser false.
     */
    public void setData(String currentTemp) {
        int progress = mProgress;
        try {
            float temp = Float.parseFloat(currentTemp.trim());
            int tenths = Math.round(temp * 10);
            progress = Math.round((tenths - mStartTemp * 10) / (float) mStepTenths);
        } catch (Exception e) {
            LogUtil.e(TAG, "setData: not a temperature: " + currentTemp, e);
        }
        mRingMode = false;
        setProgressInternal(progress, false, true);
    }

    /**
     * Sets the scale to count steps of step degrees from startTemp (so progress runs 0..count),
     * then shows currentTemp on it. For example (…, 7, 1, 25) gives 7..32.
     */
    public void setData(String currentTemp, int startTemp, float step, int count) {
        mStartTemp = startTemp;
        mStepTenths = Math.max(1, Math.round(step * 10));
        mMax = Math.max(1, count);
        setData(currentTemp);
    }

    /** The shown temperature in tenths of a degree, e.g. 215 for 21.5. */
    public int getCurrentTemp() {
        return getCurrentTemp(mProgress);
    }

    /** The temperature in tenths of a degree at the given progress (clamped to 0..getMax()). */
    public int getCurrentTemp(int progress) {
        return mStartTemp * 10 + clamp(progress) * mStepTenths;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Moves the dial by delta steps (clamped), as a plus/minus button would, and reports the new
     * progress with fromUser true. Nothing happens at either end of the scale.
     */
    public void change(int delta) {
        setProgressInternal(mProgress + delta, true, false);
    }

    /**
     * Turns the view into a full progress ring filled to percent (0..100) and reports the filled
     * angle in degrees (0..360) as the progress. Used as the countdown of the device search.
     */
    public void setAngle(float percent) {
        mRingMode = true;
        mRingPercent = Math.max(0f, Math.min(100f, percent));
        int degrees = Math.round(mRingPercent * 3.6f);
        mProgress = degrees;
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, degrees, false);
        }
    }

    /** Sets the arc in degrees taken by one progress step (e.g. 300 / count). */
    public void setMultiple(int multiple) {
        mMultiple = Math.max(0, multiple);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled && mTracking) {
            stopTracking();
        }
        invalidate();
    }

    private int clamp(int progress) {
        if (progress < 0) return 0;
        if (progress > mMax) return mMax;
        return progress;
    }

    private void setProgressInternal(int progress, boolean fromUser, boolean alwaysNotify) {
        int newProgress = clamp(progress);
        boolean changed = newProgress != mProgress;
        mProgress = newProgress;
        if (changed || alwaysNotify) {
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, mProgress, fromUser);
            }
        }
    }

    private float getStepAngle() {
        if (mMultiple > 0 && mMultiple * mMax <= 360) {
            return mMultiple;
        }
        return DIAL_SWEEP / mMax;
    }

    private float getDialSweep() {
        return getStepAngle() * mMax;
    }

    /** Canvas angle (0 = 3 o'clock, clockwise) of progress 0; the gap is centred at the bottom. */
    private float getDialStart() {
        return 90f + (360f - getDialSweep()) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int size = Math.min(width, height);
        // Keep the dial square unless the parent forces both sides.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        float diameter = Math.max(0f, Math.min(contentW, contentH));
        mStrokeWidth = Math.max(2f, diameter * 0.06f);
        // Leave room for the thumb, which is wider than the ring.
        mRadius = Math.max(0f, diameter / 2f - mStrokeWidth);
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        mArcRect.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        mTrackPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius <= 0) return;
        int color = isEnabled() ? PROGRESS_COLOR : DISABLED_COLOR;
        mProgressPaint.setColor(color);
        mThumbPaint.setColor(color);
        if (mRingMode) {
            canvas.drawArc(mArcRect, 0, 360, false, mTrackPaint);
            canvas.drawArc(mArcRect, -90, mRingPercent * 3.6f, false, mProgressPaint);
            return;
        }
        float start = getDialStart();
        float sweep = getDialSweep();
        float progressSweep = mProgress * getStepAngle();
        canvas.drawArc(mArcRect, start, sweep, false, mTrackPaint);
        if (progressSweep > 0) {
            canvas.drawArc(mArcRect, start, progressSweep, false, mProgressPaint);
        }
        double thumbAngle = Math.toRadians(start + progressSweep);
        float tx = mArcRect.centerX() + (float) (mRadius * Math.cos(thumbAngle));
        float ty = mArcRect.centerY() + (float) (mRadius * Math.sin(thumbAngle));
        canvas.drawCircle(tx, ty, mStrokeWidth, mThumbPaint);
        mThumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(tx, ty, mStrokeWidth * 0.45f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mRingMode || mRadius <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnRing(event.getX(), event.getY())) {
                    return false;
                }
                mTracking = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                updateOnTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    updateOnTouch(event.getX(), event.getY());
                }
                return mTracking;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    updateOnTouch(event.getX(), event.getY());
                    stopTracking();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    stopTracking();
                    return true;
                }
                return false;
            default:
                return mTracking;
        }
    }

    private void stopTracking() {
        mTracking = false;
        setPressed(false);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        if (mListener != null) {
            mListener.onStopTrackingTouch(this);
        }
    }

    /** True when the point lies on the ring band (with some slack) and not far inside it. */
    private boolean isOnRing(float x, float y) {
        float dx = x - mArcRect.centerX();
        float dy = y - mArcRect.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        float slack = mStrokeWidth * 2.5f;
        return distance >= mRadius - slack && distance <= mRadius + slack;
    }

    private void updateOnTouch(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - mArcRect.centerY(), x - mArcRect.centerX()));
        float sweep = getDialSweep();
        float relative = (float) (((angle - getDialStart()) % 360 + 360) % 360);
        if (relative > sweep) {
            // In the gap: go to the nearer end of the dial.
            relative = (relative - sweep < (360 - sweep) / 2f) ? sweep : 0f;
        }
        int progress = Math.round(relative / getStepAngle());
        setProgressInternal(progress, true, false);
    }
}
