/*
 * Defines the heartbeat used by the MINA keep-alive filter: the client sends the string "5501" and
 * treats "5502" from the server as its answer.
 */
package cn.com.calnovan.alliance.push;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class ClientKeepAliveMessageFactoryImp implements KeepAliveMessageFactory {

    @Override
    public boolean isRequest(IoSession session, Object message) {
        if (message instanceof String) {
            String str = (String) message;
            if (str.equals("5501")) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean isResponse(IoSession session, Object message) {
        if (message instanceof String) {
            String str = (String) message;
            if (str.equals("5502")) {
                return true;
            }
        }
        return false;
    }


    @Override
    public Object getRequest(IoSession session) {
        return "5501";
    }


    /**
     * 得到响应对象
     */
    @Override
    public Object getResponse(IoSession session, Object request) {
        // Null tells the keep-alive filter to send no reply, so a "5501" arriving from the server
        // goes unanswered.
        return null;
    }

}
