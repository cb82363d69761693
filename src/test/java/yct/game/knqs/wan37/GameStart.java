/*
 * Shared harness for every test here, plus start, a scripted run. launch points the HTTP proxy at
 * one VendorServer and gives the Robolectric phone a SIM before building Game. The other helpers
 * drive the phone (broadcasts, notification taps, boot) and watch the results through shadows, the
 * log and server.received. Most helpers idle the main looper themselves, because SDK work posted
 * there runs only when it is idled. server.received, the toast count and the saved push id are
 * compared before and after a step to see what that step caused.
 */
package yct.game.knqs.wan37;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.pay.BindAoeService;
import com.syvinex.sdk.offlinegame.notice.Ex;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import vendor.server.VendorServer;

/**
 * The start: runs the game under Robolectric against the server stand-in. -Dimsi is the SIM's IMSI
 * (China Mobile's by default); -Dsteps lists, split by commas, what the engine or the phone does:
 * pay:ITEM, event:NAME, vibrate:MS, pause, resume, unlock, tap, download, boot. Each step prints what
 * came back; the SDK's log and the stand-ins' print as they come.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /**
     * Created on the first launch and kept in this static field; tests count server.received
     * before and after an action to see which frames that action produced.
     */
    public static VendorServer server;

    /** Starts the server stand-in once and points the proxy at it, gives the phone a SIM, starts the game. */
    public static ActivityController<Game> launch(String imsi) throws Exception {
        if (server == null) {
            server = new VendorServer();
        }
        // Set again on every launch, because tests move http.proxyPort elsewhere to make the
        // server unreachable.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ShadowTelephonyManager phone = shadowOf(app().getSystemService(TelephonyManager.class));
        // A fixed device id, which appears as the first field of report frames.
        phone.setDeviceId("860000000000001");
        phone.setSubscriberId(imsi);
        // setup() takes Game through create, start and resume and makes it visible, so the SDK is
        // initialised on return.
        return Robolectric.buildActivity(Game.class).setup();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static boolean await(Callable<Boolean> done) throws Exception {
        // 500 rounds with a 20 ms sleep make up the ten seconds. Idling before each check lets
        // posted tasks run first, and callers must assert on a false result from a timeout.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The engine asks for item: gives back what the engine printed (payCallBack) by the time the toast shows. */
    public static String pay(int item) throws Exception {
        final int toasts = ShadowToast.shownToastCount();
        PrintStream console = System.out;
        ByteArrayOutputStream engine = new ByteArrayOutputStream();
        // The payCallBack lines go to System.out, so it is swapped for a buffer, and finally
        // restores the console even if the wait throws.
        System.setOut(new PrintStream(engine, true));
        try {
            Game.Pay(item);
            // A new toast marks the end of the purchase; if none comes within ten seconds,
            // whatever was printed so far is still returned.
            await(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            System.setOut(console);
        }
        return engine.toString();
    }

    /** Waits until the server's newest frame, as it prints it, matches. */
    public static boolean received(String regex) throws Exception {
        // Only the newest frame counts, so a match followed by any later frame does not satisfy
        // the check, and an empty list keeps waiting.
        return await(() -> !server.received.isEmpty() && server.received.get(server.received.size() - 1).matches(regex));
    }

    public static boolean logged(String tag, String text) {
        // Substring match over every message logged under the tag so far, so a line from earlier
        // in the same test also counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A listener that keeps what it heard: "success", or the code and the message. */
    public static class Result implements SyvinexListener {
        /**
         * Volatile so that a write from another thread is seen by the test thread. Each callback
         * overwrites it, and it stays null until one comes.
         */
        public volatile String heard;

        @Override
        public void onSuccess(Bundle bundle) {
            heard = "success";
        }

        @Override
        public void onFailure(int code, String message) {
            heard = code + " " + message;
        }
    }

    public static Notification newestNotification() {
        Notification newest = null;
        for (Notification n : shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications()) {
            // The largest when wins, and with >= a later entry in the list wins a tie. Returns
            // null when nothing is posted.
            newest = newest == null || n.when >= newest.when ? n : newest;
        }
        return newest;
    }

    /** Taps the newest notification: runs Ex when it opens Ex, and gives back the intent it opens. */
    public static Intent tap() {
        Intent intent = shadowOf(newestNotification().contentIntent).getSavedIntent();
        // An intent with no component, such as a plain ACTION_VIEW, compares as null instead of
        // throwing; only an intent naming Ex builds and runs that activity.
        if (Ex.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            Robolectric.buildActivity(Ex.class, intent).setup();
        }
        return intent;
    }

    /** The phone's broadcast, delivered. */
    public static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        // sendBroadcast only queues the receivers on the main looper, and idling runs them before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone boots: the broadcast, then the service that it started, run. */
    public static Intent boot() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Takes the intent the boot receiver started off the shadow's queue. The service is then
        // created and given flags 0 and start id 1, because Robolectric does not run started
        // services itself.
        Intent service = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(BindAoeService.class, service).create().startCommand(0, 1);
        return service;
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<Game> game = launch(System.getProperty("imsi", "460001234567890"));
        // With no -Dsteps, "".split gives one empty step, which prints "no such step". The pay,
        // event and vibrate steps need a value after the colon.
        for (String step : System.getProperty("steps", "").split(",")) {
            String[] words = step.trim().split(":");
            System.out.println("== step " + step.trim());
            final int toasts = ShadowToast.shownToastCount();
            final int pushId = ResourceUtil.getSavedPushId(app());
            int received = server.received.size();
            switch (words[0]) {
                case "pay":
                    System.out.print(pay(Integer.parseInt(words[1])));
                    break;
                case "event":
                    Game.umengEvent(words[1]);
                    break;
                case "vibrate":
                    Game.Vibrator(Integer.parseInt(words[1]));
                    System.out.println("vibrated " + shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds() + " ms");
                    break;
                case "pause":
                    game.pause();
                    break;
                case "resume":
                    game.resume();
                    break;
                case "unlock":
                    broadcast(new Intent(Intent.ACTION_USER_PRESENT));
                    // Waits for the saved push id to change; if the server repeats the same id,
                    // this takes the full ten seconds.
                    await(() -> ResourceUtil.getSavedPushId(app()) != pushId);
                    break;
                case "tap":
                    System.out.println("tapped, opens " + tap());
                    break;
                case "download":
                    // Completes the newest download request, and with no requests the id is -1.
                    long id = shadowOf(app().getSystemService(DownloadManager.class)).getRequestCount() - 1;
                    broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                    break;
                case "boot":
                    System.out.println("service started: " + boot());
                    break;
                default:
                    System.out.println("no such step");
            }
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Drains every activity started during the step, not just the first.
            for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
                System.out.println("activity started: " + started);
            }
            while (server.received.size() > received) {
                System.out.println("server received: " + server.received.get(received++));
            }
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            System.out.println("wake lock held: " + (lock != null && lock.isHeld()));
            Notification newest = newestNotification();
            if (newest != null) {
                System.out.println("newest notification: " + newest.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + newest.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }
}
