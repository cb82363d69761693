package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM billing: no bill is ever sent. An order ends unpaid, with no order
 * handed back, unless a test sets {@link #paid}.
 */
public class Purchase {

    public static boolean paid;

    private static final Purchase instance = new Purchase();

    private String appId;

    public static Purchase getInstance() {
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
    }

    public void init(Context context, OnPurchaseListener listener) {
        Log.i("MM", "init " + appId);
        listener.onInitFinish(0);
    }

    public void order(Context context, String payCode, int quantity, String orderNo, boolean multiple,
            OnPurchaseListener listener) {
        Log.i("MM", "order " + payCode + " x" + quantity + " " + orderNo + (paid ? " paid" : " unpaid"));
        HashMap<String, String> result = null;
        if (paid) {
            result = new HashMap<String, String>();
            result.put("OrderId", orderNo);
            result.put("Paycode", payCode);
        }
        listener.onBillingFinish(paid ? 0 : 1, result);
    }
}
