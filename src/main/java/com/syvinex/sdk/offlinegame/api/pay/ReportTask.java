/*
 * Posted to the main looper after a successful charge, it reports stage 2 for the order id by way
 * of the dispatcher's handler and its payment.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;

class ReportTask implements Runnable {

    final UnipayResultDispatcher owner;
    
    private final Context context;
    
    private final String orderId;
    
    ReportTask(UnipayResultDispatcher owner, Context context, String orderId) {
        this.owner = owner;
        this.context = context;
        this.orderId = orderId;
    }
    
    @Override
    public void run() {
        owner.handler.payment.sendReport(context, 2, orderId);
    }
}
