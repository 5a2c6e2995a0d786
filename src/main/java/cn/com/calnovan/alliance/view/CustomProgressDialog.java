/*
 * Builds the dialog's whole content in code, with no layout file: the constructor applies the
 * MyDialog style, turns off closing on outside touches and installs the panel that createContent
 * returns. createContent stacks a spinner and the loading text, both centred, on a rounded dark
 * drawable, and every size passes through DensityUtil.dip2px.
 */
package cn.com.calnovan.alliance.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.utils.DensityUtil;

/**
 * Modal loading indicator shown while a device command is pending: a spinner with the loading
 * text on a dark rounded panel. A touch outside does not close it; the back key does.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.MyDialog);
        setCanceledOnTouchOutside(false);
        setContentView(createContent(context));
    }

    private static LinearLayout createContent(Context context) {
        int padding = DensityUtil.dip2px(context, 20);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        // The minimum width stops the panel from shrinking to the spinner's width when the text is
        // short.
        panel.setMinimumWidth(DensityUtil.dip2px(context, 120));
        GradientDrawable background = new GradientDrawable();
        // ARGB colour with alpha 0xCC, so the black panel is partly see-through.
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dip2px(context, 8));
        panel.setBackground(background);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        // The spinner gets a fixed square size in place of the ProgressBar default.
        panel.addView(spinner, new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40)));

        TextView message = new TextView(context);
        message.setText(R.string.loading);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin keeps the text apart from the spinner above it.
        textParams.topMargin = DensityUtil.dip2px(context, 10);
        panel.addView(message, textParams);
        return panel;
    }
}
