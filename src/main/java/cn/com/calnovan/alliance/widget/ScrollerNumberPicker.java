/*
 * Draws a vertical wheel of strings and turns touches into a scroll position, a selection and
 * listener calls. mScrollY is the one position value: scrollToPosition clamps it to the range from
 * 0 to maxScroll(), rounds it to the nearest index for mSelected, and calls selecting() when that
 * index changes. Lifting or cancelling a touch starts a Scroller animation (fling, snap or tap
 * step), and settleStep feeds its frames through postOnAnimation until it ends, then snaps and
 * calls endSelect() if the index differs from mTouchStartIndex. setData, setDefault and
 * onSizeChanged stop the Scroller and set the position straight from mSelected.
 */
package cn.com.calnovan.alliance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Vertical wheel picker for a list of texts (the temperature wheel of TempPicker). The selected
 * item sits in the middle band; dragging or flinging scrolls the list and it always comes to rest
 * on an item; a tap above or below the middle moves that way. The listener hears selecting()
 * whenever another item reaches the middle, and endSelect() when the wheel has stopped on another
 * item than the one it started from. setData and setDefault move the wheel without calling it.
 */
public class ScrollerNumberPicker extends View {
    /**
     * The id passed to both methods is the index into the data list; selecting() can fire many
     * times during one gesture, endSelect() at most once when it settles.
     */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    /**
     * The default height holds this many rows, and onSizeChanged divides the content height by it;
     * with 5 rows the selected one has two rows above and two below.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int BAND_LINE_COLOR = 0xFFCCCCCC;
    private static final int BAND_FILL_COLOR = 0x11000000;

    private final ArrayList<String> mData = new ArrayList<>();
    /**
     * Index of the item nearest the middle; it is 0 when the list is empty, which is why
     * getSelectedText checks the bounds.
     */
    private int mSelected = 0;
    /** Scroll position in pixels; item i is centred when it equals i * item height. */
    private float mScrollY = 0;
    /**
     * Starts at 40 dp in pixels and is replaced by the content height divided by VISIBLE_ITEMS
     * once the view has a size.
     */
    private int mItemHeight;
    private boolean mShowPic = true;
    private OnSelectListener mOnSelectListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBandPaint = new Paint();
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * mDownY decides when movement passes the touch slop; mLastY gives the distance moved since
     * the previous move event.
     */
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    /**
     * True while the settle animation has a frame posted; ACTION_DOWN reads it before stopping the
     * animation.
     */
    private boolean mSettling;
    /** The item selected when the current touch began; endSelect is skipped if it is unchanged. */
    private int mTouchStartIndex = -1;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // For example, at a density of 3.0 this is 120 px.
        mItemHeight = Math.round(DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Copies the list and keeps the old index clamped to the new size, e.g. index 10 with a new
     * list of 5 items becomes 4; no listener is called.
     */
    public void setData(ArrayList<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // A running settle would otherwise keep driving mScrollY to positions from the old list
        // and could call endSelect.
        mScroller.forceFinished(true);
        stopSettling();
        mSelected = clampIndex(mSelected);
        mScrollY = mSelected * mItemHeight;
        invalidate();
    }

    /** Shows the item at index in the middle, without calling the listener. */
    public void setDefault(int index) {
        mScroller.forceFinished(true);
        stopSettling();
        mSelected = clampIndex(index);
        mScrollY = mSelected * mItemHeight;
        invalidate();
    }

    /**
     * Only an empty list reaches the fallback, since mSelected is always clamped.
     */
    public String getSelectedText() {
        if (mSelected >= 0 && mSelected < mData.size()) {
            return mData.get(mSelected);
        }
        return "";
    }

    /** Shows or hides the band that marks the selected item. */
    public void setShowPic(boolean show) {
        mShowPic = show;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * An empty list still yields 0, which is not a valid index, so callers that read mData check
     * the bounds.
     */
    private int clampIndex(int index) {
        if (mData.isEmpty() || index < 0) return 0;
        if (index >= mData.size()) return mData.size() - 1;
        return index;
    }

    /**
     * Scroll position of the last item; 0 for an empty or one-item list.
     */
    private float maxScroll() {
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 40 dp × 5 rows = 200 dp of height; resolveSize lets an exact or at-most spec from
        // the parent override it.
        int defaultHeight = Math.round(DEFAULT_ITEM_HEIGHT_DP * VISIBLE_ITEMS
                * getResources().getDisplayMetrics().density);
        int defaultWidth = Math.round(80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 500 px with no padding gives rows of 100 px; Math.max keeps the
        // height at least 1 so snap never divides by zero, and a non-positive content height keeps
        // the previous value.
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        if (contentHeight > 0) {
            mItemHeight = Math.max(1, contentHeight / VISIBLE_ITEMS);
        }
        mScroller.forceFinished(true);
        // mScrollY is in pixels, so it must be recomputed for the new row height or the wheel
        // would rest between items.
        mScrollY = mSelected * mItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (mShowPic) {
            float top = centerY - mItemHeight / 2f;
            float bottom = centerY + mItemHeight / 2f;
            mBandPaint.setColor(BAND_FILL_COLOR);
            canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom, mBandPaint);
            mBandPaint.setColor(BAND_LINE_COLOR);
            mBandPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
            canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mBandPaint);
            canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mBandPaint);
        }
        if (mData.isEmpty() || mItemHeight <= 0) return;
        // Index range to draw, one extra row each side; e.g. mScrollY 250 with 100 px rows gives
        // first = 2 − 2 − 1 = −1, clamped to 0, and last = 3 + 2 + 1 = 6, clamped to the list end.
        int first = Math.max(0, (int) Math.floor(mScrollY / mItemHeight) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(mData.size() - 1, (int) Math.ceil(mScrollY / mItemHeight) + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            // Item i is centred exactly when mScrollY equals i × row height, so y is its centre
            // line.
            float y = centerY + i * mItemHeight - mScrollY;
            float distance = Math.abs(y - centerY) / mItemHeight;
            // Rows more than three row heights from the middle are skipped.
            if (distance > VISIBLE_ITEMS / 2f + 0.5f) continue;
            boolean selected = i == mSelected;
            // Text shrinks with distance: 1 row away gives 0.85, 2 rows 0.7, and the 0.6 floor is
            // reached past about 2.67 rows.
            float scale = Math.max(0.6f, 1f - distance * 0.15f);
            mTextPaint.setTextSize(mItemHeight * 0.6f * scale);
            mTextPaint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            // Fades with distance too: 1 row gives alpha 191, 2 rows 128, never below 60.
            mTextPaint.setAlpha(Math.max(60, Math.round(255 * (1f - distance * 0.25f))));
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent puts the middle of
            // the glyphs on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mData.get(i), centerX, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty list lets the event go elsewhere and creates no velocity
        // tracker.
        if (!isEnabled() || mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                // A touch that interrupts a settle keeps the start index of the earlier gesture,
                // so endSelect compares against where that gesture began.
                if (!mSettling) {
                    mTouchStartIndex = mSelected;
                }
                stopSettling();
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // mLastY is updated on every move, even before dragging starts, so the distance
                // covered inside the slop is never applied.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger up lowers y and raises mScrollY, bringing later items to
                    // the middle.
                    scrollToPosition(mScrollY + (mLastY - y));
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Scroller works in integer pixels.
                int current = Math.round(mScrollY);
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocity = mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // Velocity is negated because a downward finger lowers mScrollY; the fling
                        // is bounded to the list and its end point is moved to the nearest item so
                        // it stops on one.
                        mScroller.fling(0, current, 0, Math.round(-velocity),
                                0, 0, 0, Math.round(maxScroll()));
                        mScroller.setFinalY(snap(mScroller.getFinalY()));
                    } else {
                        // A slow release just animates to the nearest item.
                        mScroller.startScroll(0, current, 0, snap(mScrollY) - current);
                    }
                } else {
                    // A tap above or below the middle moves that many items that way.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Example with 100 px rows: a tap 160 px below the middle gives round(1.6) = 2
                    // items forward, a tap within 50 px gives 0 and the wheel snaps back; snap
                    // clamps the target to the list.
                    int steps = Math.round((event.getY() - centerY) / mItemHeight);
                    mScroller.startScroll(0, current, 0, snap((mSelected + steps) * (float) mItemHeight) - current);
                }
                // The tracker is recycled after each gesture; the next event obtains a new one.
                releaseTracker();
                startSettling();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                // A cancelled gesture never flings; it only snaps to the nearest item.
                mScroller.startScroll(0, Math.round(mScrollY), 0, snap(mScrollY) - Math.round(mScrollY));
                startSettling();
                return true;
            default:
                return true;
        }
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Rounds to the nearest item and back to pixels; with 100 px rows 149 becomes 100 and 151
     * becomes 200.
     */
    private int snap(float scrollY) {
        int index = clampIndex(Math.round(scrollY / mItemHeight));
        return index * mItemHeight;
    }

    /**
     * If one frame jumps over several items, selecting() fires once, with the final index.
     */
    private void scrollToPosition(float scrollY) {
        mScrollY = Math.max(0, Math.min(maxScroll(), scrollY));
        int index = clampIndex(Math.round(mScrollY / mItemHeight));
        if (index != mSelected) {
            mSelected = index;
            if (mOnSelectListener != null) {
                mOnSelectListener.selecting(mSelected, getSelectedText());
            }
        }
        invalidate();
    }

    /**
     * One shared instance, so removeCallbacks can find and cancel a posted frame.
     */
    private final Runnable mSettleStep = new Runnable() {
        @Override
        public void run() {
            settleStep();
        }
    };

    /** Runs the snap or fling animation frame by frame until the wheel rests on an item. */
    private void startSettling() {
        mSettling = true;
        // Removing first keeps a single chain of frames running.
        removeCallbacks(mSettleStep);
        postOnAnimation(mSettleStep);
    }

    private void stopSettling() {
        mSettling = false;
        removeCallbacks(mSettleStep);
    }

    private void settleStep() {
        // A frame that still runs after stopSettling does nothing.
        if (!mSettling) return;
        if (mScroller.computeScrollOffset()) {
            scrollToPosition(mScroller.getCurrY());
            postOnAnimation(mSettleStep);
        } else {
            mSettling = false;
            // Puts mScrollY exactly on an item even if the scroller did not end on one.
            scrollToPosition(snap(mScrollY));
            if (mOnSelectListener != null && mSelected != mTouchStartIndex) {
                mOnSelectListener.endSelect(mSelected, getSelectedText());
            }
            // The next gesture is compared from this resting item.
            mTouchStartIndex = mSelected;
        }
    }
}
