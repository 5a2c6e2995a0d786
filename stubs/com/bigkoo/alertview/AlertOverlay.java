// Stand-in for the com.bigkoo AlertView library (which no registry serves): the shared plumbing
// of AlertView and AlertViewNew. Like the library, the alert is a view laid over the activity's
// content (android.R.id.content), so BACK and dispatchTouchEvent stay with the activity.
package com.bigkoo.alertview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** A full-screen dimmed layer that holds one alert panel; package-private helper. */
final class AlertOverlay {
    static final int DIM_COLOR = 0x66000000;
    static final int TEXT_DARK = 0xFF222222;
    static final int TEXT_GREY = 0xFF8E8E93;
    static final int BUTTON_BLUE = 0xFF007AFF;
    static final int DESTRUCTIVE_RED = 0xFFFF3B30;
    static final int DIVIDER = 0xFFD8D8DC;

    final Context context;
    final Activity activity;
    /** The dim layer; children are the alert panels. */
    final FrameLayout root;
    private Dialog fallbackDialog;
    private boolean cancelable;
    private Runnable outsideAction;

    AlertOverlay(Context context) {
        this.context = context;
        this.activity = findActivity(context);
        root = new FrameLayout(context);
        root.setBackgroundColor(DIM_COLOR);
        // Swallows every touch the panel does not take, so the screen below is not reachable.
        root.setClickable(true);
        root.setFocusable(false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable && outsideAction != null) {
                    outsideAction.run();
                }
            }
        });
    }

    void setCancelable(boolean cancelable, Runnable outsideAction) {
        this.cancelable = cancelable;
        this.outsideAction = outsideAction;
    }

    /** Lays the layer over the activity content (or, without an activity, in a plain dialog). */
    void attach() {
        if (activity != null) {
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            if (parent == null) {
                parent = (ViewGroup) activity.getWindow().getDecorView();
            }
            if (root.getParent() != null && root.getParent() != parent) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            if (root.getParent() == null) {
                parent.addView(root, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            root.bringToFront();
        } else {
            // If there is no Activity in the context's wrapper chain, the layer goes into its own
            // full-screen Dialog. The library instead casts the context to Activity to reach
            // android.R.id.content, so it fails with any other context.
            if (fallbackDialog == null) {
                fallbackDialog = new Dialog(context);
                fallbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fallbackDialog.setCancelable(false);
                fallbackDialog.setCanceledOnTouchOutside(false);
                fallbackDialog.setContentView(root);
                Window w = fallbackDialog.getWindow();
                if (w != null) {
                    w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    w.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                }
            }
            fallbackDialog.show();
        }
    }

    void detach() {
        if (fallbackDialog != null) {
            if (fallbackDialog.isShowing()) {
                fallbackDialog.dismiss();
            }
            return;
        }
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
    }

    static Activity findActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (c instanceof ContextWrapper) {
                Context base = ((ContextWrapper) c).getBaseContext();
                if (base == c) {
                    break;
                }
                c = base;
            } else {
                break;
            }
        }
        return null;
    }

    int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    int screenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static GradientDrawable rounded(int color, float radiusPx) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radiusPx);
        return d;
    }

    View divider(boolean horizontalLine) {
        View v = new View(context);
        v.setBackgroundColor(DIVIDER);
        int px = Math.max(1, dp(0.5f));
        v.setLayoutParams(horizontalLine
                ? new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px)
                : new android.widget.LinearLayout.LayoutParams(px, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }
}
