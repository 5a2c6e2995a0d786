// Stand-in for the com.bigkoo AlertView library (the app shipped a modified copy of
// saiwu-bigkoo/Android-AlertView; no registry serves it): an iOS-style alert / action sheet laid
// over the activity's content, built in code. Buttons count 0.. over `destructive` then `others`;
// the cancel button reports CANCELPOSITION (-1). After any button the listener runs (isShowing()
// is still true inside it) and then the alert closes itself. Not cancelable by an outside touch;
// BACK stays with the activity. Each button carries the tag "alertview_button_<position>".
package com.bigkoo.alertview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> destructive = new ArrayList<String>();
    private final List<String> others = new ArrayList<String>();
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;

    private float titleSizeSp = 18f;
    private float msgSizeSp = 15f;
    private float buttonSizeSp = 17f;
    private float cancelSizeSp = 17f;
    private int textColorRes;

    private final AlertOverlay overlay;
    private LinearLayout panel;
    private LinearLayout extContainer;
    private boolean showing;
    private boolean hasOutAnim = true;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener,
                0, 0, 0, 0, 0);
    }

    /** The four ints are text sizes in sp: title, message, buttons, cancel button (0 = default). */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener,
                     int titleSize, int msgSize, int buttonSize, int cancelSize) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener,
                titleSize, msgSize, buttonSize, cancelSize, 0);
    }

    /** As the 12-argument form, plus a colour resource for the title and message text (0 = default). */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener,
                     int titleSize, int msgSize, int buttonSize, int cancelSize, int textColorRes) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            for (String s : destructive) {
                this.destructive.add(s);
            }
        }
        if (others != null) {
            for (String s : others) {
                this.others.add(s);
            }
        }
        this.style = style == null ? Style.Alert : style;
        this.onItemClickListener = onItemClickListener;
        if (titleSize > 0) titleSizeSp = titleSize;
        if (msgSize > 0) msgSizeSp = msgSize;
        if (buttonSize > 0) buttonSizeSp = buttonSize;
        if (cancelSize > 0) cancelSizeSp = cancelSize;
        this.textColorRes = textColorRes;
        this.overlay = new AlertOverlay(context);
        overlay.setCancelable(false, null);
        buildViews();
    }

    // ---------------------------------------------------------------- public API used by the app

    public void show() {
        if (isShowing()) {
            return;
        }
        overlay.attach();
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Closes the alert; does nothing if it is not showing. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        overlay.detach();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    /** Closes the alert without an exit animation (this stand-in never animates). */
    public void dismissImmediately() {
        dismiss();
    }

    /** Whether dismiss() animates; recorded only, as this stand-in closes at once. */
    public void setHasOutAnim(boolean hasOutAnim) {
        this.hasOutAnim = hasOutAnim;
    }

    /** Adds a custom view into the body, below the message. */
    public AlertView addExtView(View extView) {
        if (extView == null) {
            return this;
        }
        // A view that already has a parent is moved here. The library adds it to the header
        // directly, and Android's addView throws IllegalStateException for a child that already
        // has a parent.
        if (extView.getParent() instanceof ViewGroup) {
            ((ViewGroup) extView.getParent()).removeView(extView);
        }
        extContainer.addView(extView);
        extContainer.setVisibility(View.VISIBLE);
        return this;
    }

    /** Lifts the alert by this many pixels (e.g. above the soft keyboard). */
    public void setMarginBottom(int marginBottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
        lp.bottomMargin = (style == Style.ActionSheet ? overlay.dp(8) : 0) + marginBottom;
        panel.setLayoutParams(lp);
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    // ---------------------------------------------------------------- views

    private void onButton(int position) {
        if (!showing) {
            return;
        }
        try {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, position);
            }
        } finally {
            dismiss();
        }
    }

    private void buildViews() {
        Context ctx = overlay.context;
        int textColor = AlertOverlay.TEXT_DARK;
        int msgColor = style == Style.ActionSheet ? AlertOverlay.TEXT_GREY : AlertOverlay.TEXT_DARK;
        if (textColorRes != 0) {
            try {
                textColor = ContextCompat.getColor(ctx, textColorRes);
                msgColor = textColor;
            } catch (RuntimeException ignored) {
                // unknown colour: keep the defaults
            }
        }

        LinearLayout header = new LinearLayout(ctx);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setPadding(overlay.dp(16), overlay.dp(16), overlay.dp(16), overlay.dp(12));
        if (title != null) {
            TextView tv = text(title, titleSizeSp, style == Style.ActionSheet ? AlertOverlay.TEXT_GREY : textColor);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            header.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (msg != null) {
            TextView tv = text(msg, msgSizeSp, msgColor);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = title != null ? overlay.dp(6) : 0;
            header.addView(tv, lp);
        }
        extContainer = new LinearLayout(ctx);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        extContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams extLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        extLp.topMargin = overlay.dp(8);
        header.addView(extContainer, extLp);
        boolean hasHeader = title != null || msg != null;

        if (style == Style.ActionSheet) {
            buildActionSheet(header, hasHeader);
        } else {
            buildAlert(header);
        }
    }

    private void buildAlert(LinearLayout header) {
        panel = new LinearLayout(overlay.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        panel.setBackgroundDrawable(AlertOverlay.rounded(0xFFFFFFFF, overlay.dp(12)));
        int width = Math.min(overlay.screenWidth() - 2 * overlay.dp(32), overlay.dp(360));
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        overlay.root.addView(panel, plp);
        panel.addView(header);

        int total = destructive.size() + others.size() + (cancel != null ? 1 : 0);
        if (total == 0) {
            return;
        }
        panel.addView(overlay.divider(true));
        if (total <= 2) {
            LinearLayout row = new LinearLayout(overlay.context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            panel.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            boolean first = true;
            if (cancel != null) {
                row.addView(button(cancel, CANCELPOSITION, AlertOverlay.BUTTON_BLUE, cancelSizeSp, true),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                first = false;
            }
            for (int i = 0; i < destructive.size() + others.size(); i++) {
                if (!first) {
                    row.addView(overlay.divider(false));
                }
                first = false;
                row.addView(positionButton(i), new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        } else {
            for (int i = 0; i < destructive.size() + others.size(); i++) {
                if (i > 0) {
                    panel.addView(overlay.divider(true));
                }
                panel.addView(positionButton(i));
            }
            if (cancel != null) {
                panel.addView(overlay.divider(true));
                panel.addView(button(cancel, CANCELPOSITION, AlertOverlay.BUTTON_BLUE, cancelSizeSp, true));
            }
        }
    }

    private void buildActionSheet(LinearLayout header, boolean hasHeader) {
        panel = new LinearLayout(overlay.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        plp.leftMargin = overlay.dp(8);
        plp.rightMargin = overlay.dp(8);
        plp.bottomMargin = overlay.dp(8);
        overlay.root.addView(panel, plp);

        LinearLayout block = new LinearLayout(overlay.context);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setBackgroundDrawable(AlertOverlay.rounded(0xFFFFFFFF, overlay.dp(12)));
        panel.addView(block, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is kept even without title/message, as the place for addExtView.
        if (!hasHeader) {
            header.setPadding(overlay.dp(16), 0, overlay.dp(16), 0);
        }
        block.addView(header);
        for (int i = 0; i < destructive.size() + others.size(); i++) {
            if (i > 0 || hasHeader) {
                block.addView(overlay.divider(true));
            }
            block.addView(positionButton(i));
        }
        if (cancel != null) {
            LinearLayout cancelBlock = new LinearLayout(overlay.context);
            cancelBlock.setOrientation(LinearLayout.VERTICAL);
            cancelBlock.setBackgroundDrawable(AlertOverlay.rounded(0xFFFFFFFF, overlay.dp(12)));
            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.topMargin = overlay.dp(8);
            panel.addView(cancelBlock, clp);
            cancelBlock.addView(button(cancel, CANCELPOSITION, AlertOverlay.BUTTON_BLUE, cancelSizeSp, true));
        }
    }

    private TextView positionButton(int position) {
        if (position < destructive.size()) {
            return button(destructive.get(position), position, AlertOverlay.DESTRUCTIVE_RED, buttonSizeSp, false);
        }
        return button(others.get(position - destructive.size()), position, AlertOverlay.BUTTON_BLUE,
                buttonSizeSp, false);
    }

    private TextView text(String s, float sizeSp, int color) {
        TextView tv = new TextView(overlay.context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private TextView button(String label, final int position, int color, float sizeSp, boolean bold) {
        TextView b = text(label == null ? "" : label, sizeSp, color);
        if (bold) {
            b.setTypeface(Typeface.DEFAULT_BOLD);
        }
        b.setMinHeight(overlay.dp(48));
        b.setPadding(overlay.dp(8), overlay.dp(8), overlay.dp(8), overlay.dp(8));
        b.setClickable(true);
        b.setTag("alertview_button_" + position);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(position);
            }
        });
        b.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return b;
    }
}
