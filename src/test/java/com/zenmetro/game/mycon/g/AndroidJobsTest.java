/*
 * Robolectric tests that call GameActivity's entry points on a launched activity and check the
 * effects through Robolectric shadows and through NativeGame. NativeGame's log() lists the calls
 * made into the game as text, and its received() keeps their arguments. Work that an entry point
 * queues is run with Host.idle, or with Host.idleUntil for background downloads, before the
 * asserts.
 */
package com.zenmetro.game.mycon.g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import nativegame.Host;
import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {
    private GameActivity activity;

    /**
     * JUnit runs this before every test, so each test starts from a new activity.
     */
    @Before
    public void launch() {
        activity = Host.launch();
    }

    @Test
    public void deviceFactsReachTheGame() {
        // The getters are called in this order, but the log is expected to show SetVersion,
        // SetPushToken, SetLanguage and SetDeviceModelName, the order the game receives them after
        // idling.
        GameActivity.GetLocaleLanguage();
        GameActivity.GetVersion();
        GameActivity.GetDeviceModelName();
        GameActivity.getPushToken();
        Host.idle();

        // The token is read back from Firebase, so the expectation follows whatever the test
        // instance returns.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Robolectric's default locale is en-US and its Build.MODEL is "robolectric", which is
        // what the last two entries expect.
        assertEquals(Arrays.asList("SetVersion(1.4.27, )", "SetPushToken(" + token + ")", "SetLanguage(en, US)",
                "SetDeviceModelName(robolectric)"), NativeGame.log());
    }

    @Test
    public void deviceIdDialogShowsTheHashedIdAndCopiesIt() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", GameActivity.MD5(""));
        // A fixed ANDROID_ID makes the dialog text predictable: the upper-case MD5 of this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        GameActivity.showDeviceID();
        String id = GameActivity.MD5("9774d56d682e549c").toUpperCase();
        // Upper-casing leaves 32 digits from 0-9 and A-F, which the pattern checks.
        assertTrue(id.matches("[0-9A-F]{32}"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(id, shadowOf(dialog).getMessage().toString());
        // The neutral button copies the shown id to the clipboard once the queued work runs.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void notificationIsScheduledCancelledAndPosted() {
        // Lets exact alarms be scheduled under the shadow.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The third argument is a delay: 0 and 60 end up 60 × 1000 = 60,000 ms apart, so it is
        // counted in seconds.
        GameActivity.Notification(4, "Now", 0);
        GameActivity.Notification(3, "Stamina is full", 60);
        // get removes the zero-delay alarm, so peek then sees the 60-second one.
        ShadowAlarmManager.ScheduledAlarm now = alarms.getNextScheduledAlarm();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.isAllowWhileIdle());
        assertEquals(60_000, alarm.getTriggerAtMs() - now.getTriggerAtMs());
        // The intent is kept before cancelling, so the receiver can be run by hand below.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        GameActivity.CancelNotification(3);
        // Empty because the other alarm was already taken off the shadow's list.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // onReceive is called directly with the saved intent, as it would be when the alarm fires.
        new AlarmReceiver().onReceive(activity, fired);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver's notification is found under id 0, not under the alarm's id 3.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("Stamina is full", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getString(R.string.app_name), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("waracvs", posted.getChannelId());
    }

    @Test
    public void exitAndErrorDialogs() {
        // The confirm dialog appears only after idling; its positive button kills the process,
        // which ShadowProcess records.
        GameActivity.EndGame();
        Host.idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_exitgame), shadowOf(exit).getMessage().toString());
        assertEquals(activity.getString(R.string.btn_no), exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The error code is appended to err_alert_msg in parentheses.
        activity.ShowErrorAlert("E42");
        Host.idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(error).getTitle().toString());
        assertEquals(activity.getString(R.string.err_alert_msg) + "(E42)", shadowOf(error).getMessage().toString());
    }

    @Test
    public void webPageShowsLoadsSwallowsKeysAndSendsAppLinksToTheStore() {
        // The arguments map to left margin, top margin, width and height, as the assertion below
        // shows.
        activity.displayWebView(10, 20, 300, 200);
        activity.updateURL("http://127.0.0.1/notice");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The web view's layer is the last child added to the content view.
        LinearLayout webLayer = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        WebView web = (WebView) webLayer.getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        // While the page is shown, key presses are consumed (true); after removal they are not.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        assertEquals("market://details?id=com.example.scanner", shadowOf(activity).getNextStartedActivity().getDataString());
        // With canGoBack true, goBack steps back in the page exactly once.
        shadowOf(web).setCanGoBack(true);
        activity.goBack();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // MoveToStoreURL opens its URL with ACTION_VIEW.
        GameActivity.MoveToStoreURL("market://details?id=com.example.other");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Removing the page empties the layer and restores normal key handling.
        activity.removeWebView();
        assertEquals(0, webLayer.getChildCount());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void imageBytesReachTheGameAndAFailedDownloadSendsNothing() throws Exception {
        // A body whose length and contents are both compared once it reaches the game.
        byte[] image = new byte[50_000];
        Arrays.fill(image, (byte) 7);
        // Port 0 lets the OS pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /icon.png is served, and the JDK server answers /missing.png with 404.
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The failing download starts first, so any call it made would come first in the log.
            GameActivity.loadImage(base + "/missing.png");
            GameActivity.loadImage(base + "/icon.png");
            // Waits until the first call reaches the game; the server is stopped afterwards in
            // every case.
            Host.idleUntil(() -> !NativeGame.log().isEmpty());
        } finally {
            server.stop(0);
        }

        NativeGame.Call call = NativeGame.received().get(0);
        // Exactly one entry: the 404 produced none, and the log shows the byte count rather than
        // the bytes.
        assertEquals(Collections.singletonList("SetImageData(" + call.args[0] + ", 50000 bytes)"), NativeGame.log());
        assertTrue(((String) call.args[0]).endsWith("/icon.png"));
        // The raw bytes passed to the game must equal the served body.
        assertArrayEquals(image, (byte[]) call.args[1]);
    }

    @Test
    public void layoutWidthIsTheLeftAndRightSafeInsetsOfTheCutout() {
        // With no cutout set, the width is 0 and cutout mode is off.
        assertEquals(0, GameLayOutMode.getLayOutWidth());
        assertFalse(GameLayOutMode.isCutoutEnabled());
        // Safe insets of 88 on the left and 32 on the right; the rect is the cutout's bounding
        // area at the left edge.
        DisplayCutout cutout = new DisplayCutout(Insets.of(88, 0, 32, 0), new Rect(0, 400, 88, 600), null, null, null);
        // Written into ViewRootImpl's last insets by reflection, so that GameLayOutMode reads a
        // window with this cutout.
        ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets",
                new WindowInsets.Builder().setDisplayCutout(cutout).build());

        // 88 + 32 = 120, the left and right safe insets summed.
        assertEquals(120, GameLayOutMode.getLayOutWidth());
        assertTrue(GameLayOutMode.isCutoutEnabled());
        assertFalse(GameLayOutMode.isScreenRound());
        // Adds the round-screen qualifier to the running configuration.
        RuntimeEnvironment.setQualifiers("+round");
        assertTrue(GameLayOutMode.isScreenRound());
    }

    @Test
    public void regainedFocusHidesTheBarsAfterASecond() {
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first makes any later change visible.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        Host.idle();
        // Still 0 right after idling, because the hiding is delayed.
        assertEquals(0, decor.getSystemUiVisibility());
        // Advancing the main looper by one second runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                decor.getSystemUiVisibility());
    }
}
