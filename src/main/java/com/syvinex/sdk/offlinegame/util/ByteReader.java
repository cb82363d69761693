package com.syvinex.sdk.offlinegame.util;

import java.io.UnsupportedEncodingException;

/**
 * 按顺序读取响应帧: 字节、大端整数和字符串
 */
public class ByteReader {

    private final byte[] data;
    private int position;

    public ByteReader(byte[] data, int offset) {
        this.data = data;
        this.position = offset;
    }

    public byte readByte() {
        return data[position++];
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (readByte() & 0xff);
        }
        return value;
    }

    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(data, position, bytes, 0, length);
        position += length;
        return bytes;
    }

    public String readString(int length) throws UnsupportedEncodingException {
        return new String(readBytes(length), "utf-8");
    }
}
