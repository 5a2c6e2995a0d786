/*
 * Binds the toolbar, title, right text and divider views of a BaseToolBarActivity by id, and
 * clears them again on unbind.
 */
package cn.com.calnovan.alliance.base;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;

public class BaseToolBarActivity_ViewBinding implements Unbinder {
    private BaseToolBarActivity target;

    @UiThread
    public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target) {
        // Without an explicit root view, the views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target, View source) {
        this.target = target;

        // The findRequired calls throw if an id is absent from source, so the layout must contain
        // all four views.
        target.zjToolbar = Utils.findRequiredViewAsType(source, R.id.zj_toolbar, "field 'zjToolbar'", Toolbar.class);
        target.zjTitle = Utils.findRequiredViewAsType(source, R.id.zj_title, "field 'zjTitle'", TextView.class);
        target.zjRigth = Utils.findRequiredViewAsType(source, R.id.right_txt, "field 'zjRigth'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        BaseToolBarActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zjToolbar = null;
        target.zjTitle = null;
        target.zjRigth = null;
        target.divider = null;
    }
}
