/*
 * Shows any layout resource inside the content container of the pickerview library's
 * BasePickerView. Builder gathers the context, the layout with its callback, the outside-touch
 * cancel flag, a background and a dialog flag. build() passes the builder to the constructor,
 * which copies these settings and then runs initView to set up the base view, inflate the layout
 * and apply the settings.
 */
package cn.com.calnovan.alliance.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.calnovan.alliance.R;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

public class CommonDialog extends BasePickerView {
    private CustomListener customListener;
    private boolean isDialog;
    private boolean cancelable;
    private ColorDrawable colorDrawable;
    private int layoutRes;

    /**
     * Fields are copied before initView because it reads layoutRes, customListener, cancelable and
     * colorDrawable.
     */
    public CommonDialog(Builder builder) {
        super(builder.context);
        customListener = builder.customListener;
        layoutRes = builder.layoutRes;
        isDialog = builder.isDialog;
        cancelable = builder.cancelable;
        colorDrawable = builder.colorDrawable;

        initView(builder.context);
    }


    /**
     * The three base-class setup calls run before contentContainer is used for inflating and for
     * the background.
     */
    private void initView(Context context) {
        initViews();
        init();
        initEvents();

        //自定义布局显示内容
        View layout = LayoutInflater.from(context).inflate(layoutRes, contentContainer);
        // Inflating with a parent attaches the layout and returns that parent, so the callback
        // receives contentContainer itself and finds child views through it.
        if (customListener != null)
            customListener.customLayout(layout);
        //点击外部是否关闭
        setOutSideCancelable(cancelable);
        //设置背景
        if (colorDrawable != null) {
            contentContainer.setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * Returns the builder's flag, which is false unless isDialog(true) was called.
     */
    public boolean isDialog() {
        return isDialog;
    }

    public static class Builder {
        private Context context;
        private CustomListener customListener;
        /**
         * The default layout applies only when setLayoutRes is never called, and in that case
         * there is no listener, so the layout is shown as it is.
         */
        private int layoutRes = R.layout.pickerview_options;
        /**
         * Outside touches cancel unless setOutSideCancelable(false) is called.
         */
        private boolean cancelable = true;
        private ColorDrawable colorDrawable;
        private boolean isDialog;
        private float lineSpacingMultiplier = 1.6f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        /**
         * Layout and callback are set together; a null callback is skipped in initView.
         */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }

        /**
         * 点外面是否消失
         */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置背景
         */
        public Builder setBackgroundDrawable(ColorDrawable colorDrawable){
            this.colorDrawable = colorDrawable;
            return this;
        }


    }
}
