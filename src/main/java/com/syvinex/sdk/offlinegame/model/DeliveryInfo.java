package com.syvinex.sdk.offlinegame.model;

/**
 * 上报结果
 */
public class DeliveryInfo {

    private int id;
    /**
     * 订单号
     */
    private String code;
    private int timestamp;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return String.format("{id: %s, code: %s, timestamp: %s}", id, code, timestamp);
    }
}
