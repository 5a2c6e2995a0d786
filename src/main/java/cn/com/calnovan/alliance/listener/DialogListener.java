/*
 * Reports a click on a dialog option with its view, text and position.
 */
package cn.com.calnovan.alliance.listener;

import android.view.View;

/**
 * custom dialog interface
 */
public interface DialogListener {
    public void onItemClick(View v, String option, int position);
}
