// Stand-in for the com.bigkoo AlertView library (a modified copy, which no registry serves):
// called once each time an AlertView / AlertViewNew that was showing is closed.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
