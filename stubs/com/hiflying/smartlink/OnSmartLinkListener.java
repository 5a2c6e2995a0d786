// Stand-in for HiFlying's SmartLink library (com.hiflying.smartlink, which no registry serves):
// the progress of a provisioning run. Callbacks come on the linker's worker thread.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    /** A device took the credentials and reported its MAC (may come more than once). */
    void onLinked(SmartLinkedModule module);

    /** The run ended after a device was linked. */
    void onCompleted();

    /** No device answered within the linker's timeout. */
    void onTimeOut();
}
