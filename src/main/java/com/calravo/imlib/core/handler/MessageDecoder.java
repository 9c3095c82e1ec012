/*
 * Splits a byte stream into frames and dispatches them to a Listener. Each frame starts with a
 * 2-byte code. Codes 11 and 12 carry no body and trigger onPing and onPong. Any other positive
 * code is followed by a 2-byte length and that many encrypted bytes, which are decrypted with
 * ImManager's cipher, parsed as a protobuf Body.Message and passed to onMessage. decode copies a
 * byte array into a new buffer, and decodeBuffer reads frames until the buffer is empty or the
 * next frame is incomplete.
 */
package com.calravo.imlib.core.handler;

import com.calravo.core.utils.bytes.ByteUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.protocol.Body;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MessageDecoder {

    public interface Listener {
        void onPing();

        void onPong();

        void onMessage(Body.Message message);
    }

    /**
     * While no listener is set, frames are still read and decrypted but then discarded.
     */
    private Listener listener;


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void decode(byte[] result) {

        if (result == null || result.length == 0) {
            return;
        }

        // After put and flip the buffer's position is 0 and its limit is the data length, ready
        // for reading.
        ByteBuffer bb = ByteBuffer.allocate(result.length);
        bb.put(result);
        ((Buffer) bb).flip();

        decodeBuffer(bb);
    }

    public void decodeBuffer(ByteBuffer mByteBuffer) {

        Logger.info("IM_CHAT", "im receive protoBuff");
        byte[] headBytes;
        // 处理二进制数据
        while (mByteBuffer.hasRemaining()) {


            // 4个字节标识,short + short
            headBytes = new byte[2];
            // 去除两个字节的文件头
            if (mByteBuffer.remaining() < headBytes.length) {
                // A lone trailing byte stops decoding; because decode builds a fresh buffer on
                // each call, such leftover bytes are not kept for the next call.
                Logger.info("IM_CHAT", "data length less than 2 bytes");
                break;
            }
            mByteBuffer.get(headBytes);
            // 获取业务号

            int code = ByteUtils.bytesToInt(headBytes);
            Logger.info("IM_CHAT", "header:[" + code + "]");
            // 判断是业务数据 还是心跳数据
            if (code <= 0) {
                // A non-positive code consumes only its 2 bytes; the loop then reads the next 2
                // bytes as a new code.
                Logger.info("IM_CHAT", "header read error. header:" + code);
                continue;
            }
            if (code == 11) {
                if (listener != null) {
                    listener.onPing();
                }
                continue;
            }

            if (code == 12) {

                if (listener != null) {
                    listener.onPong();
                }

                continue;
            }

            // The same 2-byte array is reused to read the body length.
            if (mByteBuffer.remaining() < headBytes.length) {
                Logger.info("IM_CHAT", "protobuf data length illegal less than 2 bytes");
                break;
            }
            mByteBuffer.get(headBytes);
            // protobuf的长度
            int length = ByteUtils.bytesToInt(headBytes);
            // 若buffer中的数据小于数据头，继续获取数据

            if (mByteBuffer.remaining() < length) {
                // Stops when the body is incomplete, for example a length of 300 with 120 bytes
                // left; by then the code and length bytes have already been consumed.
                Logger.info("IM_CHAT", "protobuf length < head's length...");
                break;
            } else if (length < 0) {
                Logger.info("IM_CHAT", "read protobuf length is negative.");
                break;
            }

            byte[] datas = new byte[length];
            // 读取protobuf原始数据
            mByteBuffer.get(datas);
            // 解密

            datas = ImManager.getInstance().getCipher().decrypt(datas);

            if (datas == null) {
                // Decryption failure skips just this frame, because its body bytes were already
                // read.
                Logger.debug("IM_CHAT", "protobuf原始数据,解密失败.");
                continue;
            }

            Body.Message message = null;
            try {

                message = Body.Message.parseFrom(datas);
            } catch (Exception e) {
                // Parse errors are logged, message stays null, and the frame is skipped.
                Logger.error("bytes to probobuf exception:" + e.getMessage());
            }

            if (message == null) {
                continue;
            }

            if (listener != null) {
                listener.onMessage(message);
            }
        }
    }
}
