/*
 * Gives fragments a shared base that keeps the host activity in context between onAttach and
 * onDetach, reports resume and pause to a host that implements
 * BaseToolBarActivity.OnFragmentTransactionListener, and hides the soft keyboard when the fragment
 * is hidden. The toast, SharedPreferences and activity-launch helpers go through context or
 * getContext(), so they are meant for use only while the fragment is attached.
 */
package cn.com.calnovan.alliance.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * fragment基类
 */

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    protected View layout;
    /**
     * While true, onResume skips the resume callback to the host, but onPause still reports the
     * pause.
     */
    protected boolean resultCodeFlag = false;
    protected Activity context;

    /**
     * The base answer is false; a subclass can override it to report that it handled the callback.
     */
    public boolean onCallBack() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is told only if it implements the listener, so any other activity can host this
        // fragment without getting callbacks.
        if (context instanceof BaseToolBarActivity.OnFragmentTransactionListener)
            if (!resultCodeFlag)
                ((BaseToolBarActivity.OnFragmentTransactionListener) context).onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (context instanceof BaseToolBarActivity.OnFragmentTransactionListener)
            ((BaseToolBarActivity.OnFragmentTransactionListener) context).onFragmentPause(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference together with the view, so the fragment does not hold a
        // destroyed layout.
        layout = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The keyboard is hidden before the superclass runs; showing the fragment again leaves the
        // keyboard as it is.
        if (hidden) {
            hideKeyInput();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyInput() {
        // Any Throwable is swallowed, including the NullPointerException thrown when context is
        // null after detach, so the call then does nothing.
        try {
            View localView = context.getCurrentFocus();
            if (localView != null)
                ((InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(localView.getWindowToken(), 2);
        } catch (Throwable localThrowable) {
        }
    }



    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    /**
     * 获取宿主Activity中指定名称的SharedPreferences
     * return SharedPreferences
     */
    protected SharedPreferences getSharedPreferences(String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getContext(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void openActivity(String pAction) {
        openActivity(pAction, null);
    }

    protected void openActivity(String pAction, Bundle pBundle) {
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }
}
