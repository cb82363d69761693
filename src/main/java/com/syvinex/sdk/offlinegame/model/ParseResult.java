package com.syvinex.sdk.offlinegame.model;

public class ParseResult {

    /**
     * 响应类型
     */
    private byte type;
    /**
     * 校验值
     */
    private int checksum;
    /**
     * 按类型解析出的内容
     */
    private Object data;

    public void setType(byte type) {
        this.type = type;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return String.format("{type: %s, checksum: %s, data: %s}", type, checksum, data);
    }
}
