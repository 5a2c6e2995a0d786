// Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview, which no
// registry serves). The app only declares fields of this type and never builds one, so it is a
// bare BasePickerView (a bottom panel over the activity) without option wheels of its own.
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.view.BasePickerView;

public class OptionsPickerView extends BasePickerView {
    public OptionsPickerView(Context context) {
        super(context);
    }
}
