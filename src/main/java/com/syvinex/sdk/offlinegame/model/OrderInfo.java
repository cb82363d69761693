/*
 * Holds the parsed server reply to a pay request: a user type byte that decides whether carrier
 * billing goes ahead, and the order number given to the carrier.
 */
package com.syvinex.sdk.offlinegame.model;

public class OrderInfo {

    /**
     * 用户类型
     */
    private byte userType;
    /**
     * 订单号
     */
    private String orderNo;

    public byte getUserType() {
        return userType;
    }

    public void setUserType(byte userType) {
        this.userType = userType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        // The order handlers log this form after parsing, for example "{userType: 0, orderNo: X}".
        return String.format("{userType: %s, orderNo: %s}", userType, orderNo);
    }
}
