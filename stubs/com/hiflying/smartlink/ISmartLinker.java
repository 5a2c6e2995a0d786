// Stand-in for HiFlying's SmartLink library (com.hiflying.smartlink, which no registry serves):
// a Wi-Fi provisioning method (see v7.MulticastSmartLinker).
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    /** null detaches the listener. */
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    /** Starts sending the credentials; note the order: password first. */
    void start(Context context, String password, String ssid) throws Exception;

    void stop();

    boolean isSmartLinking();
}
