/*
 * Turns each outgoing String into bytes in the given charset and hands one buffer per message to
 * MINA, logging what is sent.
 */
package cn.com.calnovan.alliance.push;

import cn.com.calnovan.alliance.utils.LogUtil;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class HEncoder implements ProtocolEncoder {
    private final Charset charset;

    public HEncoder(final Charset charset) {
        this.charset = charset;
    }

    public void encode(final IoSession session, Object message, final ProtocolEncoderOutput out) throws Exception {
        // A fresh encoder per call, since CharsetEncoder objects hold state between uses.
        final CharsetEncoder charsetEncoder = charset.newEncoder();
        String mes = (String) message;
        IoBuffer buffer = IoBuffer.allocate(100).setAutoExpand(true);
        buffer.putString(mes, charsetEncoder);
        // Flip sets the limit to the written bytes and the position to zero so the buffer is read
        // from the start.
        buffer.flip();
        LogUtil.i("liang", "发出:" +System.currentTimeMillis()/1000+ "--"+session.getRemoteAddress()+"--"+mes);
        out.write(buffer);
    }

    public void dispose(final IoSession session) throws Exception {
    }
}
