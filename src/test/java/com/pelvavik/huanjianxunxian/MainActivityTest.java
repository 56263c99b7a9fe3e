/*
 * Robolectric tests of MainActivity as the bridge between the game, the sign-in and billing SDK,
 * the push SDK and Android services. start() gives each test a freshly set-up activity and idles
 * the main looper so posted work has run. Results are read back from ShadowLog and from shadows of
 * the notification, connectivity and clipboard services. In the log, the SDK records its calls
 * under tag MGSDK, and messages to the game appear under tag Unity as object.method: message. The
 * SDK is steered with the system properties mgsdk.account and mgsdk.exit, which clearProperties
 * removes after every test so none leaks into the next.
 */
package com.pelvavik.huanjianxunxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.moge.sdk.MGSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can drive the activity further through its lifecycle, as lifecycleReachesSdk
     * does with pause and stop.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs create, start, postCreate, resume and visible in order.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void clearProperties() {
        System.clearProperty("mgsdk.account");
        System.clearProperty("mgsdk.exit");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * The last message sent to the game, or "" when none; tests use endsWith because each line
     * starts with the object and method.
     */
    private static String toUnity() {
        List<String> sent = logs("Unity");
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1);
    }

    private NotificationManager notifications() {
        return activity.getSystemService(NotificationManager.class);
    }

    @Test
    public void startInitialisesSdkOnceAndRegistersPush() {
        // Start-up must call the SDK's init exactly once.
        assertEquals(1, logs("MGSDK").stream().filter("init"::equals).count());
        assertTrue(logs("MGSDK").contains("onCreate"));
        // Date 20000101 is past, so the push SDK shows the notification at once instead of posting
        // it for later.
        activity.AddLocMsg(3, 20000101, 9, 5, "Title", "Text");
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void lifecycleReachesSdk() {
        controller.pause().stop();
        assertTrue(logs("MGSDK").containsAll(List.of("onStart", "onResume", "onPause", "onStop")));
    }

    @Test
    public void deviceFacts() {
        assertFalse(activity.getExternalFilesDir().isEmpty());
        assertFalse(activity.getExternalStorageDirectory().isEmpty());
        assertTrue(activity.getTotalMem() > 0);
        assertEquals("1.0.0", activity.getVersion());
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // The expected codes are 1 for a Wi-Fi connection, 2 for mobile and 0 when there is no
        // active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, activity.getNetworkMode());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, activity.getNetworkMode());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, activity.getNetworkMode());
    }

    @Test
    public void checkVersionUnzipsBundledData() throws Exception {
        // Unity calls from its own thread, and the UI thread is not run here, as if it were busy.
        boolean[] returned = {true};
        // checkVersion must return false at once on the calling thread while extraction goes on;
        // returned starts true, so a call that throws also fails the test.
        Thread game = new Thread(() -> returned[0] = activity.checkVersion());
        game.start();
        game.join();
        assertFalse(returned[0]);
        // Polls up to 200 times at 50 ms, about 10 seconds, for the update state to clear.
        for (int i = 0; i < 200 && activity.isUpdateState(); i++) {
            Thread.sleep(50);
        }
        assertFalse(activity.isUpdateState());
        File dir = new File(activity.getExternalFilesDir());
        // version.txt must hold the app version followed by a newline.
        assertEquals("1.0.0\n", Files.readString(new File(dir, "version.txt").toPath()));
        assertTrue(Files.readString(new File(dir, "config/settings.txt").toPath()).contains("server="));
    }

    @Test
    public void secondInitChangesNothing() {
        // A second initSDK call must not reach the SDK's init again.
        activity.initSDK();
        assertEquals(1, logs("MGSDK").stream().filter("init"::equals).count());
    }

    @Test
    public void loginSucceedsWithAccountAndFailsWithout() {
        // With mgsdk.account unset, the SDK calls onLoginFailure, so the game gets loginFailed and
        // the status stays 0.
        activity.login();
        assertTrue(toUnity().endsWith("loginFailed"));
        assertEquals(0, activity.getLoginStatus());
        System.setProperty("mgsdk.account", "alice");
        activity.login();
        assertTrue(toUnity().endsWith("loginSuccess"));
        assertEquals(1, activity.getLoginStatus());
        assertEquals("alice", activity.getUserName());
        assertFalse(activity.getToken().isEmpty());
        // The kept token must differ from the first value logged under tag sign.
        assertNotEquals(logs("sign").get(0), activity.getToken());
    }

    @Test
    public void logoutClearsSessionOnce() {
        System.setProperty("mgsdk.account", "alice");
        activity.login();
        activity.logout();
        assertTrue(toUnity().endsWith("logoutSuccess"));
        assertEquals(0, activity.getLoginStatus());
        assertEquals("", activity.getUserName());
        assertEquals("", activity.getToken());
        // The SDK is signed out now, so it answers with onLogoutFailure and the game gets no
        // second logoutSuccess.
        activity.logout();
        assertEquals(1, logs("Unity").stream().filter(m -> m.endsWith("logoutSuccess")).count());
    }

    @Test
    public void switchAccountReplacesSession() {
        // This calls the SDK's switch listener, which start-up must have registered, or
        // switchAccount throws; no login is needed before it.
        MGSDKManager.getInstance(activity).switchAccount("bob");
        assertTrue(toUnity().endsWith("switchSuccess"));
        assertEquals(1, activity.getLoginStatus());
        assertEquals("bob", activity.getUserName());
    }

    @Test
    public void roleReachesSdk() {
        // The expected pieces follow RoleInfo.toString: 500 appears as the balance, 3 as "vip 3",
        // 7 and zone7 as "server 7 zone7"; the flag true only adds " new", which is not checked.
        activity.submitUserInfo("party", "r42", "hero", "30", 500, 3, 7, "zone7", "20261215", true);
        String role = logs("MGSDK").stream().filter(m -> m.startsWith("updateGameRoleData")).findFirst().get();
        for (String value : List.of("r42", "hero", "30", "500", "vip 3", "server 7 zone7", "party", "20261215")) {
            assertTrue(role, role.contains(value));
        }
    }

    @Test
    public void payGivesWholeYuan() {
        // An amount of 650 must reach the SDK as the string 6, and the order id must pass through
        // unchanged.
        activity.pay("r42", "hero", "30", "3", "order-9", 7, "zone7", 650, "p1", "gems");
        assertTrue(logs("MGSDK").contains("pay order order-9 amount 6"));
    }

    @Test
    public void refusedExitSendsExitFail() {
        // "cancel" makes the SDK call onFailure; escapeSDK still returns true, and the back press
        // reaches the SDK first.
        System.setProperty("mgsdk.exit", "cancel");
        assertTrue(activity.escapeSDK());
        assertTrue(logs("MGSDK").contains("onBackPressed"));
        assertTrue(toUnity().endsWith("exitFail"));
    }

    @Test
    public void localNotifications() {
        // The 2000 dates are past and shown at once; 20991231 23:59 is posted with a delay that is
        // never reached, so only two notifications exist.
        activity.AddLocMsg(1, 20000101, 9, 5, "Past", "Shown");
        activity.AddLocMsg(2, 20991231, 23, 59, "Future", "Later");
        activity.AddLocMsg(3, 20000102, 10, 0, "Other", "Shown too");
        // The notification id is the first argument given to AddLocMsg.
        Notification shown = shadowOf(notifications()).getNotification(1);
        assertEquals("Past", shadowOf(shown).getContentTitle().toString());
        assertEquals("Shown", shadowOf(shown).getContentText().toString());
        assertEquals(2, shadowOf(notifications()).size());
        // Cancelling id 1 leaves only id 3; cleanNotification then removes the rest.
        activity.cancelNotifaction(1);
        assertEquals(1, shadowOf(notifications()).size());
        activity.cleanNotification();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void setClipTextFillsClipboard() {
        activity.setClipText("invite-code");
        ClipboardManager clip = activity.getSystemService(ClipboardManager.class);
        assertEquals("invite-code", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Android hands a receiver the context that registered it; Robolectric hands it the sender's. */
    private void deliver(Intent intent) {
        // Only receivers registered for this intent's action are returned, so monitorBatteryState
        // must run first.
        for (BroadcastReceiver receiver : shadowOf(activity.getApplication()).getReceiversForIntent(intent)) {
            receiver.onReceive(activity, intent);
        }
    }

    @Test
    public void batteryBroadcastsReachGame() {
        activity.monitorBatteryState();
        // 90 of 200 is sent to the game as battery:45.
        deliver(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 200));
        assertTrue(toUnity().endsWith("battery:45"));
        deliver(new Intent(Intent.ACTION_BATTERY_LOW));
        assertTrue(toUnity().endsWith("batteryLow"));
    }
}
