package cn.egame.terminal.paysdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for China Telecom billing: no bill is ever sent. A payment fails with code {@link #FAILED}
 * unless a test sets {@link #answer} to {@link #PAID} or {@link #CANCELLED}.
 */
public class EgamePay {

    public static final int FAILED = -1;
    public static final int PAID = 0;
    public static final int CANCELLED = 1;

    public static int answer = FAILED;

    public static void init(Context context) {
        Log.i("Egame", "init");
    }

    public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
        Log.i("Egame", "pay " + params);
        if (answer == PAID) {
            listener.paySuccess(params);
        } else if (answer == CANCELLED) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, answer);
        }
    }
}
