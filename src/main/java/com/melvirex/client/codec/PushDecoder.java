/*
 * Splits the incoming byte stream into push-protocol responses. Each frame is an 8-byte header
 * whose parsed length gives the size of the body that follows. An incomplete frame is rewound and
 * left in MINA's cumulative buffer until more bytes arrive, while a complete one is parsed and
 * passed on down the filter chain.
 */
package com.melvirex.client.codec;

import com.melvirex.protocol.header.Header;
import com.melvirex.protocol.response.Response;
import com.melvirex.protocol.response.ResponseParser;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读协议解码器
 *
 */
public class PushDecoder extends CumulativeProtocolDecoder {

    private static final Logger log = LoggerFactory.getLogger(PushDecoder.class);
    @Override
    protected boolean doDecode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput decoderOutput) throws Exception {
        log.debug("buffer={}", buffer.getHexDump());

        Header header = null;
        boolean r = false;
        byte[] data;
        Response response;
        int remaining = buffer.remaining();
        if (remaining > 0) {
            // The mark lets both incomplete-data branches rewind to the start of the frame, so no
            // header bytes are lost while waiting.
            buffer.mark();
            // ======== 解析数据头 ========
            if (8 > buffer.remaining()) {
                log.warn("接收数据长度有问题,接收新数据，以拼凑成完整数据");
                buffer.reset();
                return r;
            }

            byte[] dataHeader = new byte[8];
            buffer.get(dataHeader);
            {
                if (null == header) {
                    header = ResponseParser.parseHeader(dataHeader);
                }

                // ======== 解析数据体 ========
                if (header.getLength() > buffer.remaining()) {
                    log.warn("接收数据长度有问题,接收新数据，以拼凑成完整数据");
                    buffer.reset();
                    return r;
                } else {
                    // 取实际数据
                    data = new byte[header.getLength()];
                    int size = data.length;
                    buffer.get(data, 0, size);
                    // 反馈消息下去
                    response = ResponseParser.parseResponse(header, data);
                    decoderOutput.write(response);
                    // Returning true asks the cumulative decoder to call again for the leftover
                    // bytes. Example: 33 bytes with a body length of 20 decode one 28-byte frame
                    // and return true; the next call sees 5 bytes, rewinds and returns false to
                    // wait for more.
                    if (buffer.remaining() > 0) {
                        log.warn("粘包，继续处理.....................");
                        r = true;
                    }
                }
            }
        }
        return r;
    }
}
