/*
 * Gives MINA's codec filter one encoder and one decoder, both built once here with the UTF-8
 * charset.
 */
package cn.com.calnovan.alliance.push;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * Pairs HEncoder and HDecoder for the push connection; the frames are plain ASCII text.
 */
public class HCoderFactory implements ProtocolCodecFactory {
    private final HEncoder encoder;
    private final HDecoder decoder;

    public HCoderFactory() {
        Charset charset = Charset.forName("UTF-8");
        encoder = new HEncoder(charset);
        decoder = new HDecoder(charset);
    }

    /**
     * The same instance goes to every session, so any state kept inside HEncoder is shared across
     * sessions.
     */
    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    /**
     * Like the encoder, one HDecoder serves all sessions.
     */
    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
