/*
 * Holds the single MINA TCP push connection to the host and port from ConstantsAPI. openPush must
 * run first to build the connector and its filter chain. Connect then opens a session and writes
 * the login message. sendMessage writes over that session or restarts PushService when there is
 * none. disConnect tears everything down so openPush can build it again. A filter placed first in
 * the chain turns every session close into onReconnect on the current listener.
 */
package cn.com.calnovan.alliance.push;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.NetUtils;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class PushManager {
    private static PushManager pushManager;
    private NioSocketConnector connector;
    private ConnectFuture connectFuture;
    private IoSession session;
    /**
     * oldMessage and oldTime remember the last write so sendMessage can drop a quick repeat.
     */
    private String oldMessage;
    private long oldTime;

    public IoSession getSession() {
        return session;
    }

    public PushEventListener pushEventListener;

    public static PushManager getInstance() {
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        return pushManager;
    }

    public void setPushEventListener(PushEventListener pushEventListener1) {
        pushEventListener = pushEventListener1;
        // Also forwards the listener to the session handler when openPush has already installed
        // one.
        if (connector != null && connector.getHandler() != null && connector.getHandler() instanceof ClientSessionHandler) {
            ClientSessionHandler clientSessionHandler = (ClientSessionHandler) connector.getHandler();
            clientSessionHandler.setPushEventListener(pushEventListener1);
        }
    }

    public boolean isConnect() {
        // True only when the device has a network and the connector, the connect attempt and the
        // session all report themselves connected.
        boolean isConnect = NetUtils.isNetworkConnected(MyApplication.getInstance()) &&
                connector != null && connector.isActive() &&
                connectFuture != null && connectFuture.isConnected() &&
                session != null && session.isConnected();
        return isConnect;
    }

    public void openPush() {
        // A second call is ignored while a connector exists; disConnect clears it.
        if (connector != null) return;
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(20 * 1000);
        ClientSessionHandler clientSessionHandler = new ClientSessionHandler();//在这里配置handle对象
        connector.setHandler(clientSessionHandler);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new HCoderFactory()));
        // Heartbeats go out after 30 seconds without reading from the server, and a reply is
        // awaited for 5 seconds.
        connector.getFilterChain().addLast("keepalive", new KeepAliveFilter(new ClientKeepAliveMessageFactoryImp(), IdleStatus.READER_IDLE, KeepAliveRequestTimeoutHandler.DEAF_SPEAKER, 30, 5));
        /**
         * 添加事件反馈，报告和掉线重录 为事件反馈的目的，很重要
         */
        connector.getFilterChain().addFirst("reconnection", new IoFilterAdapter() {
            @Override
            public void sessionClosed(IoFilter.NextFilter nextFilter, IoSession session)
                    throws Exception {
                // The close is passed down the chain before onReconnect, which in PushService
                // blocks while it retries.
                nextFilter.sessionClosed(session);
                if (pushEventListener != null) pushEventListener.onReconnect();
            }
        });
    }

    public boolean Connect(String loginMessage) {
        try {
            LogUtil.i("liangpush", "要连接了");
            // Before openPush, connector is null and the resulting exception is caught and
            // reported as false; a failed connection makes getSession throw and ends the same way.
            connectFuture = connector.connect(new InetSocketAddress(ConstantsAPI.getHostName(), ConstantsAPI.getPort()));
            LogUtil.i("liangpush", " ConstantsAPI.getHostName():" + ConstantsAPI.getHostName());
            connectFuture.awaitUninterruptibly();// 等待连接创建成功 
            session = connectFuture.getSession();// 获取会话
            session.write(loginMessage);
            LogUtil.i("liangpush", "登录成功");
            // True means the login was queued; the write is asynchronous and no server answer is
            // awaited.
            return true;
        } catch (Exception ex) {
            LogUtil.i("liangming", ex.getMessage());
            return false;
        }
    }

    public boolean sendMessage(String message) {
        LogUtil.i("liangming", "111111111111111111");
        if (session != null && session.isConnected()) {
            long nowTime = System.currentTimeMillis();
            // Example: the same text sent at 10,000 ms and again at 11,000 ms is skipped but still
            // reported as sent; at 11,600 ms it goes out.
            if (message.equals(oldMessage) && (nowTime - oldTime) < 1500) {
                return true;
            }
            LogUtil.i("liangming", "4444444444444444444");
            oldTime = nowTime;
            oldMessage = message;
            session.write(message);// 向服务器发送消息
            // The result reflects the connection state after queuing, not whether the server
            // received the message.
            boolean back = isConnect();
            LogUtil.i("liangpush", "发送TCP 数据  send TCP  message :" + back);
            return back;
        }
        String onDestroy = PreferencesUtil.getPreferences(MyApplication.getInstance(), "PushService_onDestroy", "0").toString();
        LogUtil.i("liangming", "elapsed"+onDestroy+">>>>>"+(SystemClock.elapsedRealtime() - Long.parseLong(onDestroy)));
        // Within 5 seconds of the elapsed-realtime value stored under "PushService_onDestroy" the
        // service is not restarted; with the default "0" the gap is the time since boot.
        if (onDestroy != null && (SystemClock.elapsedRealtime() - Long.parseLong(onDestroy)) < (5000)) {
            LogUtil.i("liangming", "elapsed"+"false"+onDestroy);
            return false;
        }
        LogUtil.i("liangming", "22222222222222222222");
        Intent intent = new Intent(MyApplication.getInstance(), PushService.class);
        // From API 26 a background start must use startForegroundService, and PushService calls
        // startForeground in onCreate to match.
        if (Build.VERSION.SDK_INT >= 26) {
            MyApplication.getInstance().startForegroundService(intent);
        } else {
            MyApplication.getInstance().startService(intent);
        }
        LogUtil.i("liangming", "3333333333333333333333333");
        return false;
    }

    public void disConnect() {
        // The session, the connect attempt and the connector are released in that order and each
        // reference is cleared, so isConnect turns false and openPush can build a fresh connector.
        if (session != null && session.isConnected()) {
            session.closeNow();
            session = null;
        }
        if (connectFuture != null && connectFuture.isConnected()) {
            connectFuture.cancel();
            connectFuture = null;
        }
        if (connector != null && !connector.isDisposed()) {
            connector.dispose();
            connector = null;
        }
        LogUtil.i("liangpush", "disConnect");
    }
}
