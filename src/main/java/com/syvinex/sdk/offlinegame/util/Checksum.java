package com.syvinex.sdk.offlinegame.util;

import java.util.zip.CRC32;

public class Checksum {

    /**
     * 帧内容的CRC32校验值
     */
    public static int compute(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        return (int) crc.getValue();
    }
}
