// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, which no registry serves): hands
// a picker's custom layout to the caller for wiring.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
