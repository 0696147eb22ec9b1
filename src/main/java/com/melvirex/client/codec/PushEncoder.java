/*
 * Turns each outgoing Request into bytes through its own encode method, logs a dump of them and
 * writes them to the session as one heap buffer sized exactly to the message.
 */
package com.melvirex.client.codec;

import com.melvirex.protocol.request.Request;
import com.melvirex.client.util.ByteUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 写协议编码器
 *
 */
public class PushEncoder extends ProtocolEncoderAdapter {

    private  static final Logger log = LoggerFactory.getLogger(PushEncoder.class);

    public void encode(IoSession ioSession, Object object, ProtocolEncoderOutput output) throws Exception {
        Request request = (Request) object;
        byte[] b = request.encode();
        log.debug("send push server message  b=\n{}", ByteUtils.dump(b));
        IoBuffer buffer = IoBuffer.allocate(b.length, false);
        buffer.put(b);
        // Flipping moves the position back to 0 and the limit to the message length, so the
        // written buffer exposes the bytes just put.
        buffer.flip();
        output.write(buffer);
    }
}
