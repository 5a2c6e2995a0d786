// Stand-in for the com.bigkoo AlertView library (a modified copy, which no registry serves):
// the click callback of AlertView / AlertViewNew.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /**
     * @param o        the AlertView / AlertViewNew that was clicked
     * @param position 0.. over the destructive buttons then the others; -1 (CANCELPOSITION) for cancel
     */
    void onItemClick(Object o, int position);
}
