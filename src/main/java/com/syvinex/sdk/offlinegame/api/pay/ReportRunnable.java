/*
 * MmHandler posts this after an MM success. It reads the payment's context and latest orderNo when
 * it runs, then reports result 2.
 */
package com.syvinex.sdk.offlinegame.api.pay;

final class ReportRunnable implements Runnable {
     final MmHandler handler;

    ReportRunnable(MmHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.payment.reportPayResult(handler.payment.context, 2, handler.payment.orderNo);
    }
}
