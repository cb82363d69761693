package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for China Unicom billing: no bill is ever sent. A payment ends unpaid (result 2) unless a
 * test sets {@link #answer} to 9 (paid) or 3 (cancelled).
 */
public class Utils {

    public interface UnipayPayResultListener {
        void PayResult(String orderId, int result, String other);
    }

    public static int answer = 2;

    private static final Utils instance = new Utils();

    public static Utils getInstances() {
        return instance;
    }

    public void initSDK(Context context, int feeType) {
        Log.i("Unipay", "initSDK " + feeType);
    }

    public void pay(Context context, String code, UnipayPayResultListener listener) {
        Log.i("Unipay", "pay " + code + " -> " + answer);
        listener.PayResult(code, answer, null);
    }
}
