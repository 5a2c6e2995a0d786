// Stand-in for Android-PickerView 3.x's BasePickerView (com.bigkoo.pickerview, which no registry
// serves): a panel (contentContainer) laid over the activity's content on a dimmed layer, at the
// bottom, or centred when isDialog() is true. initViews/init/initEvents run from the constructor
// and are idempotent, so a subclass may call them again.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePickerView {
    protected Context context;
    /** The picker's body: subclasses inflate or add their views here. */
    protected ViewGroup contentContainer;
    /** The dimmed full-screen layer that holds contentContainer. */
    protected ViewGroup rootView;
    private boolean outSideCancelable = true;
    private boolean showing;
    private boolean eventsReady;

    public BasePickerView(Context context) {
        this.context = context;
        initViews();
        init();
        initEvents();
    }

    protected void initViews() {
        if (rootView != null) {
            return;
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x66000000);
        root.setClickable(true);
        FrameLayout content = new FrameLayout(context);
        content.setBackgroundColor(0xFFFFFFFF);
        content.setClickable(true);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView = root;
        contentContainer = content;
    }

    protected void init() {
        // Nothing to load: this stand-in does not animate.
    }

    protected void initEvents() {
        if (eventsReady || rootView == null) {
            return;
        }
        eventsReady = true;
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outSideCancelable) {
                    dismiss();
                }
            }
        });
    }

    /** true: a tap outside the panel closes the picker. */
    public BasePickerView setOutSideCancelable(boolean isCancelable) {
        this.outSideCancelable = isCancelable;
        return this;
    }

    /** true: the panel is shown centred as a dialog instead of at the bottom. */
    public boolean isDialog() {
        return false;
    }

    public void show() {
        if (showing) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        if (isDialog()) {
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        } else {
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        contentContainer.setLayoutParams(lp);
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (rootView.getParent() == null && parent != null) {
            parent.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    private static Activity findActivity(Context c) {
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper) || ((ContextWrapper) c).getBaseContext() == c) {
                return null;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
