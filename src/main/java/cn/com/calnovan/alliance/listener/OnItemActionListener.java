/*
 * Item callbacks: a click with position and view, and a separate more action by position only.
 */
package cn.com.calnovan.alliance.listener;

import android.view.View;

/**
 * item点击事件监听参数
 */
public interface OnItemActionListener {
    public void OnItemClick(int position, View view);
    public void OnItemMore(int position);
}
