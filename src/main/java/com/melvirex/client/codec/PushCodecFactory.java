/*
 * Supplies the MINA codec filter with the push protocol's decoder and encoder, returning a fresh
 * instance on every call rather than a shared one.
 */
package com.melvirex.client.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * mina编解码对象
 *
 */
public class PushCodecFactory implements ProtocolCodecFactory {

    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return new PushDecoder();
    }

    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return new PushEncoder();
    }
}
