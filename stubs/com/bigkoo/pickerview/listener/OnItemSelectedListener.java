// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, which no registry serves): told,
// on the UI thread, which item a WheelView settled on after the user turned it.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
