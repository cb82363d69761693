/*
 * Hosts the cocos2d-x game, loads its native library and provides static methods for payment,
 * analytics events and vibration. Pay maps a game pay point to an SDK index and a price, runs the
 * Syvinex payment on its own looper thread and reports the outcome through the native payCallBack.
 * The static ac and syvinex are set in onCreate, so these static methods need the activity to be
 * created first. A screen-bright wake lock is held between onResume and onPause.
 */
package yct.game.knqs.wan37;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Game extends Cocos2dxActivity {
	static Syvinex syvinex; // 计费
	public static int PayId;
	public static int Paypoint;
	public static int Payprice;
	public static Activity ac;
	/**
	 * Pay points 0 to 15 each set their own PayId and Payprice; any other value keeps the defaults
	 * of price 8 and PayId 0. For example, Pay(1) sets PayId 5, which getBillingIndex turns into
	 * "006", and price 15.
	 */
	public static void Pay(int s) {
		Payprice = 8;
		PayId = 0;
		Paypoint = s;
		if (s == 0) {
			Payprice = 8;
			PayId = 4;
		} else if (s == 1) {
			Payprice = 15;
			PayId = 5;
		} else if (s == 2) {
			Payprice = 6;
			PayId = 14;
		} else if (s == 3) {
			Payprice = 0;
			PayId = 13;
		} else if (s == 4) {
			Payprice = 4;
			PayId = 1;
		} else if (s == 5) {
			Payprice = 4;
			PayId = 0;
		} else if (s == 6) {
			Payprice = 4;
			PayId = 2;
		} else if (s == 7) {
			Payprice = 4;
			PayId = 15;
		} else if (s == 8) {
			Payprice = 4;
			PayId = 12;
		} else if (s == 9) {
			Payprice = 4;
			PayId = 10;
		} else if (s == 10) {
			Payprice = 4;
			PayId = 11;
		} else if (s == 11) {
			Payprice = 4;
			PayId = 6;
		} else if (s == 12) {
			Payprice = 6;
			PayId = 7;
		} else if (s == 13) {
			Payprice = 8;
			PayId = 8;
		} else if (s == 14) {
			Payprice = 10;
			PayId = 9;
		} else if (s == 15) {
			Payprice = 4;
			PayId = 3;
		}

		// //支付计费点index
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The thread gets its own message loop so the SDK and the Toasts in the callbacks
				// have a Looper here; loop() then blocks and keeps this thread alive. PayId and
				// Paypoint are read when the thread runs, so they hold the values from the latest
				// Pay call.
				Looper.prepare();
				String index = getBillingIndex(PayId);
				// //支付计费
				syvinex.pay(ac, index, "狂怒枪神", new SyvinexListener() {
					@Override
					// 计费失败
					public void onFailure(int code, String message) {
						// -1 reports failure to native code and 0 below reports success, each with
						// the stored pay point.
						payCallBack(-1,Paypoint);
						Toast.makeText(ac, message, Toast.LENGTH_SHORT).show();
					}

					@Override
					// 计费成功
					public void onSuccess(Bundle bundle) {
						payCallBack(0,Paypoint);
						UMGameAgent.pay(Payprice, 0, 5);
						Toast.makeText(ac, "支付成功", Toast.LENGTH_SHORT).show();
					}
				});
				Looper.loop();
			}
		}).start();

	}

	public static native void payCallBack(int result,int payPoint);

	public static void umengEvent(String value) {
		MobclickAgent.onEvent(ac, value);
	}

	/**
	 * Indexes 0 to 8 get a two-zero prefix (4 gives "005"), 9 to 14 get one zero (9 gives "010"),
	 * and 15 is fixed to "014".
	 */
	static String getBillingIndex(int index) {
		if (index < 9) {
			return "00" + (index + 1);
		} else {
			if (index == 15) {
				return "014";
			} else {
				return "0" + (index + 1);
			}
		}
	}

	private int gameId = 1009;
	PowerManager.WakeLock mWakeLock;

	public static void Vibrator(int milliseconds) {
		Vibrator vibrator = (Vibrator) ac
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = this;

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but acquired only in onResume and released in onPause, so the screen stays
		// bright only while the game is in the foreground.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ld");

		syvinex = new Syvinex(Game.this, gameId);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	static {
		// Runs when the class is first initialised, so the library is present before payCallBack
		// or any other native method is called.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onPause() {
		mWakeLock.release();
		super.onPause();
		UMGameAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mWakeLock.acquire();
		super.onResume();
		UMGameAgent.onResume(this);
	}

}
