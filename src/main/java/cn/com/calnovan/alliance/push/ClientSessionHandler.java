/*
 * Forwards MINA's open, close, exception, received and sent callbacks to one listener that is set
 * after construction. Until setPushEventListener is called, every event is dropped; only the
 * exception is still logged.
 */
package cn.com.calnovan.alliance.push;

import cn.com.calnovan.alliance.utils.LogUtil;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * The push connector's handler: hands every MINA session event on to the PushEventListener that
 * PushService registers through PushManager.
 */
public class ClientSessionHandler extends IoHandlerAdapter {
    /**
     * Null until it is set. Each callback checks it, so events that arrive before registration are
     * lost rather than queued, and setting a new listener replaces the old one.
     */
    private PushEventListener pushEventListener;

    public ClientSessionHandler() {
    }

    public void setPushEventListener(PushEventListener pushEventListener) {
        this.pushEventListener = pushEventListener;
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        if (pushEventListener != null) pushEventListener.onPushConnected();
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        if (pushEventListener != null) pushEventListener.onPushDisConnected();
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // This log line runs even when no listener is registered.
        LogUtil.i("liangpush", "exceptionCaught " + cause);
        if (pushEventListener != null) pushEventListener.onPushExceptionCaught(session, cause);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        if (pushEventListener != null) pushEventListener.onPushMessageReceived(session, message);
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        if (pushEventListener != null) pushEventListener.onPushMessageSent(session, message);
    }
}
