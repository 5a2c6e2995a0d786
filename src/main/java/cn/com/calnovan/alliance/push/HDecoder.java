/*
 * Splits the text stream from the push server into messages for MINA's cumulative decoder. A
 * message starting with "##" carries its total length as two hex digits after the prefix. The
 * decoder waits while the text is shorter, cuts off one frame when it is longer, and passes
 * anything else through whole.
 */
package cn.com.calnovan.alliance.push;

import cn.com.calnovan.alliance.utils.LogUtil;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class HDecoder extends CumulativeProtocolDecoder {

    private final Charset charset;

    public HDecoder(Charset dataCharset) {
        charset = dataCharset;
    }

    @Override
    public boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        LogUtil.i("liangming", "-------doDecode----------");
        // The mark lets an incomplete frame be rewound so the same bytes are read again once more
        // data arrives.
        in.mark();
        String mes = in.getString(charset.newDecoder());
        String raw = mes;
        LogUtil.i("liangpush", "收到数据doDecode" + mes);
        if (mes != null) {
            mes = mes.trim();
        }
        if (mes.matches("##.*") && mes.length() > 4) {
            String length = mes.substring(2, 4);
            int len = 0;
            boolean error = false;
            try {
                // Example: "##0Aabcdef" has header "0A", so len is 10, which equals its length,
                // and the whole string is emitted.
                len = Integer.parseInt(length, 16);
            } catch (Exception e) {
                error = true;
            }

            if (error == false) {
                if (mes.length() == len) {

                    out.write(mes);
                    return true;
                } else if (mes.length() < len) {
                    LogUtil.i("liangpush", "少包len:" + len + ("length:" + length) + "mes:" + mes);
                    in.reset();
                    // Returning false makes the cumulative decoder keep the rewound bytes and call
                    // again after the next read.
                    return false;
                } else if (len > 0) {
                    // Content longer than the declared length: pass on the first frame and leave
                    // the rest in the buffer so it is decoded on its own.
                    String frame = mes.substring(0, len);
                    // Counts bytes in the untrimmed text up to the end of the frame, including
                    // whitespace that trim removed, so the buffer position matches what was
                    // emitted.
                    int consumed = raw.substring(0, raw.indexOf(mes) + len).getBytes(charset).length;
                    in.reset();
                    in.position(in.position() + consumed);
                    out.write(frame);
                    return true;
                } else {
                    out.write(mes);
                    return true;
                }
            } else {
                out.write(mes);
                return true;
            }
        } else {

            out.write(mes);
            return true;
        }

    }
}
