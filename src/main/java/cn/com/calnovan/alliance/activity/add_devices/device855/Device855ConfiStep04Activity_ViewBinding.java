/*
 * Connects Device855ConfiStep04Activity to its layout. The constructor finds the image view, the
 * prompt text and the two buttons under the given root view and stores the first two on the
 * activity's fields. It sends clicks on both buttons to the activity's single onClick. unbind
 * undoes all of this and may be called only once.
 */
package cn.com.calnovan.alliance.activity.add_devices.device855;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class Device855ConfiStep04Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private Device855ConfiStep04Activity target;

    private View btnNoView;
    private View btnYesView;

    @UiThread
    public Device855ConfiStep04Activity_ViewBinding(Device855ConfiStep04Activity target) {
        // With one argument, the window's decor view is the root that is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Device855ConfiStep04Activity_ViewBinding(final Device855ConfiStep04Activity target, View source) {
        super(target, source);

        this.target = target;

        // The lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
        target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
        View view;
        // The buttons are kept only so unbind can detach their listeners later.
        view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
        btnNoView = view;
        // The debouncing listener drops a click that comes too soon after one it has just handled,
        // so a double tap opens the next screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onClick'");
        btnYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Device855ConfiStep04Activity target = this.target;
        // The first unbind sets target to null, so a second call ends up here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bindingIv = null;
        target.tv_prompt = null;

        // Removing the listeners means the buttons no longer hold references to this binding or to
        // the activity.
        btnNoView.setOnClickListener(null);
        btnNoView = null;
        btnYesView.setOnClickListener(null);
        btnYesView = null;

        super.unbind();
    }
}
