/*
 * Fills the crop screen's four view fields from the root view after the base class has bound its
 * own views, and clears them again in unbind. findRequiredViewAsType fails if a view with one of
 * these ids is missing or has another type. The one-argument constructor uses the window's decor
 * view as the root.
 */
package cn.com.calnovan.alliance.crop;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

import com.jeanboy.cropview.CropImageView;

public class MyCropActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    /**
     * Held until unbind; null marks that the bindings were already cleared.
     */
    private MyCropActivity target;

    public MyCropActivity_ViewBinding(MyCropActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCropActivity_ViewBinding(MyCropActivity target, View source) {
        super(target, source);

        this.target = target;

        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        target.buttonRotateLeft = Utils.findRequiredViewAsType(source, R.id.buttonRotateLeft, "field 'buttonRotateLeft'", ImageButton.class);
        target.buttonRotateRight = Utils.findRequiredViewAsType(source, R.id.buttonRotateRight, "field 'buttonRotateRight'", ImageButton.class);
        target.buttonDone = Utils.findRequiredViewAsType(source, R.id.buttonDone, "field 'buttonDone'", ImageButton.class);
    }

    @Override
    public void unbind() {
        MyCropActivity target = this.target;
        // A second unbind throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropImageView = null;
        target.buttonRotateLeft = null;
        target.buttonRotateRight = null;
        target.buttonDone = null;

        // The base class bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}
