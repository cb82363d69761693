package com.syvinex.sdk.offlinegame.util;

public class StringUtils {

    public static String encode(String orderNo) {
        return OrderNoUtils.normalize(orderNo);
    }
}
