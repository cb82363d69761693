package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for China Telecom's analytics: it logs each call and sends nothing.
 */
public class EgameAgent {

    public static void onPause(Context context) {
        Log.i("Egame", "onPause");
    }

    public static void onResume(Context context) {
        Log.i("Egame", "onResume");
    }
}
