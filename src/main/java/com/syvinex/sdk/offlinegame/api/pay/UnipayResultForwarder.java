/*
 * Maps the Unicom SDK pay result to the listener for charges started without a server order, so no
 * report follows a success.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.unicom.dcLoader.Utils;

class UnipayResultForwarder implements Utils.UnipayPayResultListener {

    final PayResponseHandler handler;
    
    private final SyvinexListener listener;
    
    UnipayResultForwarder(PayResponseHandler handler, SyvinexListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
    
    @Override
    public void PayResult(String orderId, int result, String other) {
        // Same codes as UnipayResultDispatcher: 9 or 15 succeed, 2 gives 205, 3 gives 206, and
        // other codes give no callback.
        if (result == 9 || result == 15) {
            listener.onSuccess(new Bundle());
        } else if (result == 2) {
            listener.onFailure(205, "支付失败");
        } else if (result == 3) {
            listener.onFailure(206, "取消支付");
        }
    }
}
