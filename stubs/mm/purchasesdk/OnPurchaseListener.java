package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM billing's listener, as MmPurchaseListener implements it.
 */
public interface OnPurchaseListener {

    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(int code, HashMap result);

    void onInitFinish(int code);

    void onQueryFinish(int code, HashMap result);

    void onUnsubscribeFinish(int code);
}
