/*
 * Checks the Game activity under launch's default IMSI: the GL view it shows, the game id and
 * billing set-up, the wake lock across pause and resume, analytics and vibration calls, purchase
 * codes and prices, and the push service started on boot. Results are read from the log tags the
 * stubs write, from server frames and from Robolectric shadows.
 */
package yct.game.knqs.wan37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yct.game.knqs.wan37.GameStart.app;
import static yct.game.knqs.wan37.GameStart.launch;
import static yct.game.knqs.wan37.GameStart.logged;

import android.os.PowerManager;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.syvinex.sdk.offlinegame.SdkConfig;
import com.syvinex.sdk.offlinegame.api.pay.BindAoeService;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void startsWithTheSimsPaymentAndTheGlView() throws Exception {
        Game game = launch("460001234567890").get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Cocos2dxActivity sets the content view to whatever onCreateView returns, so the first
        // child must be the GL view.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals("1009", SdkConfig.gameId);
        assertTrue(logged("Syvinex", "MM初始化成功."));
    }

    @Test
    public void pauseReleasesTheWakeLockAndResumeTakesItAgain() throws Exception {
        ActivityController<Game> game = launch("460001234567890");
        // This is the lock Game acquired at launch. Resume must re-acquire this same object, or
        // the held check after resume fails.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        game.pause();
        assertFalse(lock.isHeld());
        assertTrue(logged("UMeng", "onPause"));
        game.resume();
        assertTrue(lock.isHeld());
        assertTrue(logged("UMeng", "onResume"));
        // Repeated cycles must leave the lock released when the last call is pause.
        game.pause().resume().pause();
        assertFalse(lock.isHeld());
    }

    @Test
    public void eventReachesAnalyticsAndVibratorVibrates() throws Exception {
        launch("460001234567890");
        Game.umengEvent("level_3");
        assertTrue(logged("UMeng", "onEvent level_3"));
        Game.Vibrator(150);
        assertEquals(150, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void payGivesTheItemsResultToTheEngine() throws Exception {
        launch("460001234567890");
        assertTrue(GameStart.pay(2).contains("payCallBack result=-1 payPoint=2"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // item 2 is PayId 14: fee code 015, 6 yuan
        assertTrue(logged("MM", "order 300008000001015 x1"));
        // The server hears of the purchase even though it failed, and 600 is the 6 yuan counted in
        // hundredths.
        assertTrue(GameStart.received("pay \\[.*, 狂怒枪神, 600, 1\\]"));
    }

    @Test
    public void billingIndexIsOneBasedAndPayIdFifteenSharesThirteensCode() throws Exception {
        assertEquals("005", Game.getBillingIndex(4));
        assertEquals("010", Game.getBillingIndex(9));
        // A PayId's code is PayId plus one in three digits, so 4 gives "005" and 9 gives "010",
        // while 15 gives "014", the code of 13.
        assertEquals("014", Game.getBillingIndex(15));
        launch("460001234567890");
        assertTrue(GameStart.pay(16).contains("payCallBack result=-1 payPoint=16"));
        assertEquals(8, Game.Payprice);
        // The logged pay code is the MM app id 300008000001 (logged again at boot) followed by the
        // three-digit code, here 001.
        assertTrue(logged("MM", "order 300008000001001 x1"));
    }

    @Test
    public void bootStartsChinaMobilePushWithTheMmAppId() throws Exception {
        launch("460001234567890");
        assertEquals(BindAoeService.class.getName(), GameStart.boot().getComponent().getClassName());
        assertTrue(logged("AOE", "init 300008000001"));
        assertTrue(logged("Syvinex", "onInit result-->0 token="));
    }
}
