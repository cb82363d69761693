package cn.play.dserv;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for China Telecom's exit dialog: no dialog shows; the exit is confirmed unless a test
 * sets {@link #cancel}.
 */
public class CheckTool {

    public static boolean cancel;

    public static void exit(Context context, ExitCallBack callBack) {
        Log.i("Egame", "exit " + (cancel ? "cancelled" : "confirmed"));
        if (cancel) {
            callBack.cancel();
        } else {
            callBack.exit();
        }
    }
}
