// Stand-in for the KProgressHUD library (com.kaopiz.kprogresshud, which no registry serves): a
// modal progress dialog (an android.app.Dialog holding a spinning ProgressBar and an optional
// label on a dark rounded card). setCancellable(true) lets BACK cancel it; a touch outside never
// does. setDimAmount dims the window behind it. dismiss() is safe at any time.
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private TextView labelView;
    private String label;
    private boolean cancellable;
    private float dimAmount;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The style argument is ignored in this stub, whereas KProgressHUD also offers determinate
     * pie, annular and bar indicators and swaps the indicator view according to the style.
     */
    public KProgressHUD setStyle(Style style) {
        // Only the spinning indicator exists.
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        if (labelView != null) {
            labelView.setText(label);
            labelView.setVisibility(label != null ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
        return this;
    }

    /** 0 (no dimming) .. 1 (black) behind the HUD. */
    public KProgressHUD setDimAmount(float dimAmount) {
        if (dimAmount >= 0 && dimAmount <= 1) {
            this.dimAmount = dimAmount;
        }
        return this;
    }

    public KProgressHUD show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }
        if (dialog == null) {
            dialog = build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone (activity destroyed)
            }
        }
    }

    private Dialog build() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(cancellable);
        d.setCanceledOnTouchOutside(false);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        card.setMinimumWidth(dp(100));
        card.setMinimumHeight(dp(100));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(10));
        card.setBackgroundDrawable(bg);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        card.addView(spinner, new LinearLayout.LayoutParams(dp(40), dp(40)));

        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(label);
        labelView.setVisibility(label != null ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        card.addView(labelView, lp);

        d.setContentView(card);
        Window w = d.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attrs = w.getAttributes();
            attrs.dimAmount = dimAmount;
            attrs.gravity = Gravity.CENTER;
            w.setAttributes(attrs);
            if (dimAmount > 0) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return d;
    }

    private int dp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                context.getResources().getDisplayMetrics()));
    }
}
