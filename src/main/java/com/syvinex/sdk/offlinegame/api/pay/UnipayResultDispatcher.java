/*
 * Maps the Unicom SDK pay result for a server-issued order to the listener and, on success,
 * schedules the stage 2 report on the main thread.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.unicom.dcLoader.Utils;

class UnipayResultDispatcher implements Utils.UnipayPayResultListener {

    final PayResponseHandler handler;
    
    private final SyvinexListener listener;
    
    private final Context context;
    
    private final String orderId; 
    
    UnipayResultDispatcher(PayResponseHandler handler, 
            SyvinexListener listener, Context context, String orderId) {
        this.handler = handler;
        this.listener = listener;
        this.context = context;
        this.orderId = orderId;
    }
    
    @Override
    public void PayResult(String orderId, int result, String other) {
        // 9 and 15 count as success, 2 as failure (205) and 3 as cancel (206); any other code
        // gives no callback. The report uses the stored normalized order id, not the SDK's orderId
        // argument.
        if (result == 9 || result == 15) {
            listener.onSuccess(new Bundle());
            new Handler(context.getMainLooper()).post(new ReportTask(this, context, this.orderId));
        } else if (result == 2) {
            listener.onFailure(205, "支付失败");
        } else if (result == 3) {
            listener.onFailure(206, "取消支付");
        }
    }
}
