/*
 * Builds a centered, dimmed dialog from one inflated layout with two modes chosen by type: type 2
 * shows a seek bar for a temperature offset, and any other type shows the content area instead.
 * Callers chain setters on Builder and then call create(), which reads most settings once while
 * building the views. The right button's handler reads the listener and type from the builder at
 * click time. Clicks report through DialogListener.onItemClick with the view, a text value and a
 * code, and neither handler dismisses the dialog.
 */
package cn.com.calnovan.alliance.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.listener.DialogListener;
import cn.com.calnovan.alliance.utils.LogUtil;

public class AirDialog extends Dialog {
    /**
     * Applies the MyDialog style only; content and window setup happen in Builder.create().
     */
    public AirDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String content;
        private String left;
        private String right;
        private String hint;
        private DialogListener dialogListener;
        private boolean leftVisibility = true;
        private boolean rightVisibility = true;
        /**
         * Hold the buttons of the most recent create(); each call overwrites them.
         */
        private Button rightButton = null;
        private Button leftButton = null;
        /**
         * Type 2 selects the seek-bar mode, and the right button passes the type to the listener.
         */
        private int type;
        /**
         * Seeds the edit box text and, in type 2, the seek bar position and degree label.
         */
        private int value;

        public int getType() {
            return type;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setValue(int value) {
            this.value = value;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public DialogListener getDialogListener() {
            return dialogListener;
        }

        public Builder setDialogListener(DialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public Builder setLeftText(String left) {
            this.left = left;
            return this;
        }

        public Builder setRightText(String right) {
            this.right = right;
            return this;
        }

        public Builder setLeftVisibility(boolean leftVisibility) {
            this.leftVisibility = leftVisibility;
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public AirDialog create() {
            AirDialog dialog = new AirDialog(context);

            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
            TextView textViewTemp = layout.findViewById(R.id.temp_off_tv);
            SeekBar temp_off_sb = layout.findViewById(R.id.temp_off_sb);
            if (type == 2) {
                layout.findViewById(R.id.content_ll).setVisibility(View.GONE);
                layout.findViewById(R.id.temp_offset).setVisibility(View.VISIBLE);

                // Range 0..6 maps to offsets -3..+3 because progress is value + 3: value 1 gives
                // progress 4 and the label "1°". A value outside -3..+3 is clamped by the seek
                // bar, while the label still shows the raw value.
                temp_off_sb.setMax(6);
                textViewTemp.setText("" + value +  "°");
                temp_off_sb.setProgress(value + 3);
                temp_off_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    //拖动条停止拖动的时候调用
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        LogUtil.i("SeekBarActivity", "拖动停止");
                    }

                    //拖动条开始拖动的时候调用
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        LogUtil.i("SeekBarActivity", "开始拖动");
                    }

                    //拖动条进度改变的时候调用
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        LogUtil.i("SeekBarActivity", "onProgressChanged" + (progress - 5));
                        // Uses the same shift of 3 as the seeding above, so dragging to 6 shows
                        // "3°" and dragging to 0 shows "-3°".
                        textViewTemp.setText((progress - 3) + "°");
                    }
                });
            } else {
                layout.findViewById(R.id.content_ll).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.temp_offset).setVisibility(View.GONE);
            }

            leftButton = (Button) layout.findViewById(R.id.dialog_cancel_btn);
            rightButton = (Button) layout.findViewById(R.id.dialog_confirm_btn);
            TextView textView = (TextView) layout.findViewById(R.id.message);
            EditText et = layout.findViewById(R.id.us_et);
            if (hint != null) {
                et.setHint(hint);
            }
            // Filled in both modes; with no setValue call it shows 0.
            et.setText(value + "");
            TextView tvContent = layout.findViewById(R.id.content);
            if (content != null) {
                tvContent.setText(content);
            }
            View line = layout.findViewById(R.id.line);

            // A null or empty label leaves the layout's own button text in place.
            if (!TextUtils.isEmpty(left)) {
                leftButton.setText(left);
            }
            if (!TextUtils.isEmpty(right)) {
                rightButton.setText(right);
            }

            // Attached only if a listener was set before create(). It reports the edit box text
            // with code -1, whatever the type.
            if (dialogListener != null) {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dialogListener != null) {
                            dialogListener.onItemClick(v, et.getText().toString(), -1
                            );
                        }
                    }
                });
            }

            // Always attached, and it checks the builder's listener when clicked, so a listener
            // set after create() reaches this button but not the left one.
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialogListener != null) {
                        if (type == 2) {
                            // Sends the raw progress 0..6, not the shifted offset in the label: a
                            // label of "-1°" sends "2".
                            dialogListener.onItemClick(v, temp_off_sb.getProgress() + "", type
                            );
                        } else {
                            dialogListener.onItemClick(v,et.getText().toString(),type);
                        }


                    }

                }
            });


            // set the content message
            if (message != null) {
                textView.setText(message);
            }
            // With the left button hidden, the divider is hidden too and the right button takes
            // the dialog_left_right_select background.
            if (!leftVisibility) {
                leftButton.setVisibility(View.GONE);
                rightButton.setBackgroundResource(
                        R.drawable.dialog_left_right_select);
                line.setVisibility(View.GONE);
            }

            Window dialogWindow = dialog.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            lp.dimAmount = 0.5f;
            // Plain assignment replaces every existing window flag with dim-behind alone, which is
            // what makes dimAmount 0.5 take effect.
            lp.flags = lp.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
            dialog.setContentView(layout);
            // Outside touches do not cancel, while back-key cancel keeps the Dialog default.
            dialog.setCanceledOnTouchOutside(false);


            return dialog;
        }

    }
}
