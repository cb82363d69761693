package com.syvinex.sdk.offlinegame.util;

public class OrderNoUtils {

    /**
     * 运营商订单号为16位: 服务器订单号不足16位时左补0, 超过时取后16位
     */
    public static String normalize(String orderNo) {
        StringBuilder sb = new StringBuilder(orderNo);
        while (sb.length() < 16) {
            sb.insert(0, '0');
        }
        return sb.substring(sb.length() - 16);
    }
}
