// Stand-in for Aspsine's SwipeToLoadLayout (com.aspsine.swipetoloadlayout, which no registry
// serves): a ViewGroup around its target child (the child with id `swipe_target`, looked up by
// name at run time; else the first child). Pulling the target down past a threshold (64 dp) when
// it cannot scroll up starts a refresh; pulling it up past the threshold when it cannot scroll
// down starts loading more. A header / footer built in code (spinner + text) shows while that
// runs. setRefreshing(true) / setLoadingMore(true) start them from code, calling
// onRefresh() / onLoadMore() at once; setRefreshing(false) / setLoadingMore(false) end them.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private final LinearLayout header;
    private final TextView headerText;
    private final LinearLayout footer;
    private final TextView footerText;
    private View target;

    private int status = STATUS_IDLE;
    /** Target offset in px: > 0 pulled down (header), < 0 pulled up (footer). */
    private int offset;
    private final int threshold;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = dp(64);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar(context);
        headerText = (TextView) header.getChildAt(1);
        footer = bar(context);
        footerText = (TextView) footer.getChildAt(1);
        addView(header);
        addView(footer);
    }

    private LinearLayout bar(Context context) {
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setGravity(Gravity.CENTER);
        ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        l.addView(pb, new LinearLayout.LayoutParams(dp(20), dp(20)));
        TextView tv = new TextView(context);
        tv.setTextColor(0xFF888888);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(8);
        l.addView(tv, lp);
        l.setVisibility(View.GONE);
        return l;
    }

    // ---------------------------------------------------------------- API used by the app

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == STATUS_LOADING_MORE;
    }

    /** true: shows the header and calls onRefresh() (ignored while busy); false: ends a refresh. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status != STATUS_IDLE || !refreshEnabled) {
                return;
            }
            status = STATUS_REFRESHING;
            headerText.setText("Refreshing\u2026");
            header.getChildAt(0).setVisibility(View.VISIBLE);
            setOffset(threshold);
            if (onRefreshListener != null) {
                // The listener runs inside this setRefreshing(true) call, with the header already
                // in place. In the library, the header first scrolls into place, and onRefresh()
                // comes only when that scroll ends, on a later frame.
                onRefreshListener.onRefresh();
            }
        } else if (status == STATUS_REFRESHING) {
            // Here isRefreshing() turns false and the header disappears within this call. The
            // library scrolls the header away first, so that change comes later.
            status = STATUS_IDLE;
            setOffset(0);
        }
    }

    /** true: shows the footer and calls onLoadMore() (ignored while busy); false: ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (status != STATUS_IDLE || !loadMoreEnabled) {
                return;
            }
            status = STATUS_LOADING_MORE;
            footerText.setText("Loading\u2026");
            footer.getChildAt(0).setVisibility(View.VISIBLE);
            setOffset(-threshold);
            if (onLoadMoreListener != null) {
                // As with refreshing, onLoadMore() runs within this call, not after a scroll to
                // the footer position as in the library.
                onLoadMoreListener.onLoadMore();
            }
        } else if (status == STATUS_LOADING_MORE) {
            status = STATUS_IDLE;
            setOffset(0);
        }
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findTarget();
    }

    private View findTarget() {
        if (target != null && target.getParent() == this) {
            return target;
        }
        target = null;
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        if (id != 0) {
            View v = findViewById(id);
            if (v != null && v.getParent() == this) {
                target = v;
            }
        }
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c != header && c != footer) {
                    target = c;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View t = findTarget();
        if (t != null) {
            t.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
        }
        int barSpec = MeasureSpec.makeMeasureSpec(threshold, MeasureSpec.EXACTLY);
        header.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY), barSpec);
        footer.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY), barSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        View tv = findTarget();
        if (tv != null) {
            tv.layout(left, top + offset, left + width, top + offset + height);
        }
        header.layout(left, top + offset - header.getMeasuredHeight(), left + width, top + offset);
        footer.layout(left, top + height + offset, left + width, top + height + offset + footer.getMeasuredHeight());
    }

    /**
     * Each offset change moves the target and both bars in one layout pass, with no scrolling in
     * between. The library instead animates the move to rest and to the refreshing or loading
     * position.
     */
    private void setOffset(int newOffset) {
        offset = newOffset;
        header.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
        footer.setVisibility(offset < 0 ? View.VISIBLE : View.GONE);
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- touch

    private boolean canScroll(int direction) {
        View t = findTarget();
        return t != null && t.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (status != STATUS_IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnabled && !canScroll(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && loadMoreEnabled && !canScroll(1)) {
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return status == STATUS_IDLE;
            case MotionEvent.ACTION_MOVE:
                if (status != STATUS_IDLE) {
                    return false;
                }
                dragging = true;
                int pulled = (int) ((ev.getY() - downY) * 0.5f);
                if (pulled > 0 && !refreshEnabled) pulled = 0;
                if (pulled < 0 && !loadMoreEnabled) pulled = 0;
                headerText.setText(pulled >= threshold ? "Release to refresh" : "Pull to refresh");
                footerText.setText(-pulled >= threshold ? "Release to load more" : "Pull up to load more");
                header.getChildAt(0).setVisibility(View.GONE);
                footer.getChildAt(0).setVisibility(View.GONE);
                setOffset(pulled);
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging || status != STATUS_IDLE) {
                    return false;
                }
                dragging = false;
                int reached = offset;
                setOffset(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (reached >= threshold) {
                        setRefreshing(true);
                    } else if (-reached >= threshold) {
                        setLoadingMore(true);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private int dp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics()));
    }
}
