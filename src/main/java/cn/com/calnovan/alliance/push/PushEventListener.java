/*
 * Callbacks through which the push connection reports connect, disconnect, errors, traffic in both
 * directions and the point where a closed session should be reconnected.
 */
package cn.com.calnovan.alliance.push;

import org.apache.mina.core.session.IoSession;

public interface PushEventListener {
    public void onPushConnected();

    public void onPushDisConnected();

    public void onPushExceptionCaught(IoSession session, Throwable cause);

    public void onPushMessageReceived(IoSession session, Object message);

    public void onPushMessageSent(IoSession session, Object message);

    public void onReconnect();
}
