package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for UMeng's game analytics: it logs each call and sends nothing.
 */
public class UMGameAgent {

    public static void pay(double money, double coin, int source) {
        Log.i("UMeng", "pay " + money + " " + coin + " " + source);
    }

    public static void onPause(Context context) {
        Log.i("UMeng", "onPause");
    }

    public static void onResume(Context context) {
        Log.i("UMeng", "onResume");
    }
}
