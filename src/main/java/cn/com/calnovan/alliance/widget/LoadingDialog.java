package cn.com.calnovan.alliance.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;

/**
 * Loading dialog whose layout must contain a TextView with id tips_loading_msg.
 */
public class LoadingDialog  extends Dialog {

    private String message = null;
    private int layoutResId;
    private TextView loadingMsgTv;
    private TextView tips_loading_msg;

	public LoadingDialog(Context context, int layoutResId) {
        super(context, R.style.MyDialog);
        this.layoutResId = layoutResId;
        // Default text comes from the loading string; setLoadingMsg(String) replaces it, also
        // before the dialog is shown.
        message = context.getResources().getString(R.string.loading);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);

        tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
        tips_loading_msg.setText(message);
        loadingMsgTv = tips_loading_msg;

    }

    /**
     * loadingMsgTv is set only in onCreate, so the resource setter and setMsgGone throw until the
     * dialog has been created, usually by show(); the String setter keeps the text for onCreate.
     */
    public void setLoadingMsg(String msg) {
        message = msg;
        if (loadingMsgTv != null) {
            loadingMsgTv.setText(msg);
        }
    }

    public void setLoadingMsg(int resid) {
        loadingMsgTv.setText(resid);
    }

    public void setMsgGone(){
    	loadingMsgTv.setVisibility(View.GONE);
    }
}
