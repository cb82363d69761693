/*
 * Starts BindAoeService whenever a broadcast this receiver is registered for arrives, whatever the
 * intent carries.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, BindAoeService.class));
    }
}
