package com.calravo.core.utils.bytes;

/**
 * 字节工具类
 */
public class ByteUtils {

    /** Reads the bytes as an unsigned big-endian number, e.g. {0x01, 0x02} is 258. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
