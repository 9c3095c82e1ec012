package com.calravo.imlib.core.handler;

import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.protocol.Body;

/**
 * Frames as MessageDecoder reads them: ping [0,11] and pong [0,12] alone; a message as its
 * msg_type in 2 bytes, the length in 2 bytes (big-endian) and the encrypted protobuf bytes.
 */
public class MessageEncoder {

    public static final byte[] PING = {0, 11};
    public static final byte[] PONG = {0, 12};

    /** The frame, or null when the message cannot be encrypted. */
    public byte[] encode(Body.Message message) {
        byte[] body = ImManager.getInstance().getCipher().encrypt(message.toByteArray());
        if (body == null || body.length > 0xffff) {
            return null;
        }
        byte[] frame = new byte[body.length + 4];
        frame[0] = (byte) (message.getMsgType() >> 8);
        frame[1] = (byte) message.getMsgType();
        frame[2] = (byte) (body.length >> 8);
        frame[3] = (byte) body.length;
        System.arraycopy(body, 0, frame, 4, body.length);
        return frame;
    }
}
