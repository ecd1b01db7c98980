/*
 * Robolectric tests for the HUD overlay service, the HandlNotification listener and the Unseen
 * application. HUD exposes its overlay view as HUD.root. Tests store SharePre flags, start the
 * service with an optional intent, then send broadcasts such as screen-off or phone state. After
 * each broadcast the main looper is idled so the receivers run before the assertions. post()
 * builds the intent that HandlNotification sends to HUD, so a notification test can pass it
 * straight to startHud.
 */
package com.zenroro.amoled.always.on.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** The overlay, notification icons, calls and the application. */
@RunWith(RobolectricTestRunner.class)
public class HudTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharePre sharePre = new SharePre(app);
    /**
     * Kept so a test can destroy the service and check that the overlay is removed.
     */
    private ServiceController<HUD> hud;

    @Before
    public void runNeedleAnimationsOnlyWhenDrawn() {
        ShadowView.setUseRealViewAnimations(true);
    }

    private View startHud(Intent intent) {
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        hud = Robolectric.buildService(HUD.class, intent).create().startCommand(0, 1);
        return HUD.root;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcast receivers run on the main looper, so idling delivers the broadcast before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screenOff() {
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    }

    private void phoneState(String state) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    private Intent post(String pack, String title) {
        // Posts a real StatusBarNotification with the given package and title to a fresh
        // HandlNotification. It returns the next service intent the app started, which is null
        // when the listener started nothing.
        android.app.Notification notification = new android.app.Notification.Builder(app, "messages")
                .setContentTitle(title).setContentText("See you at six").build();
        Robolectric.buildService(HandlNotification.class).create().get().onNotificationPosted(
                new StatusBarNotification(pack, pack, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0));
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void overlayShowsOnScreenOffAndDoubleTapHidesIt() {
        sharePre.savePermission(true);
        sharePre.saveServiceSwitch(true);
        sharePre.saveClockPosition(4);
        sharePre.saveText("Call mum");
        View root = startHud(null);
        // A parent shows the view was added to the window even while it stays GONE until the
        // screen goes off.
        assertNotNull(root.getParent());
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(1, ((LinearLayout) root.findViewById(R.id.parent)).getChildCount());
        TextView memo = root.findViewById(R.id.text_memo);
        assertEquals("Call mum", memo.getText().toString());
        // No colour was stored, so the memo uses red.
        assertEquals(Color.RED, memo.getCurrentTextColor());
        assertEquals(View.VISIBLE, root.findViewById(R.id.battery_layout).getVisibility());
        TextView date = root.findViewById(R.id.datetext);
        assertFalse(date.getText().toString().isEmpty());
        View hours = root.findViewById(R.id.needle_hours2);
        // A drawn frame starts the sweep; by screen-off it has turned on from the set angle.
        hours.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
        // Stale date text makes the refresh on screen-off observable.
        date.setText("Thu, 17 Dec 2026");

        screenOff();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertTrue(sharePre.getDisplay());
        assertEquals(new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()), date.getText().toString());
        Calendar now = Calendar.getInstance();
        // Screen-off recomputes the hour angle as minutes/2 + hours*30; for example, 3:30 gives
        // 105 degrees.
        assertEquals(now.get(Calendar.MINUTE) / 2f + now.get(Calendar.HOUR) * 30f, hours.getRotation(), 1f);
        // The duration of 43200000 ms is twelve hours, one full turn of the hour needle. The start
        // time is reset so the sweep restarts at the next drawn frame.
        assertEquals(43200000, hours.getAnimation().getDuration());
        assertEquals(Animation.START_ON_FIRST_FRAME, hours.getAnimation().getStartTime());

        // With the default double-tap setting, the first click leaves the overlay up and the
        // second hides it and clears the display flag.
        root.performClick();
        assertEquals(View.VISIBLE, root.getVisibility());
        root.performClick();
        assertEquals(View.GONE, root.getVisibility());
        assertFalse(sharePre.getDisplay());

        // Destroying the service detaches the overlay from the window.
        hud.destroy();
        assertNull(root.getParent());
    }

    @Test
    public void singleTouchHidesAtOnce() {
        sharePre.savePermission(true);
        sharePre.saveServiceSwitch(true);
        sharePre.saveSingleClickSwitch(true);
        // Single touch on and double touch off means one click hides the overlay.
        sharePre.saveDoubleClickSwitch(false);
        View root = startHud(null);
        screenOff();
        root.performClick();
        assertEquals(View.GONE, root.getVisibility());
    }

    @Test
    public void screenOffWithServiceSwitchOffKeepsOverlayHidden() {
        sharePre.savePermission(true);
        // The display flag is stored as true, but the service switch is off, so screen-off keeps
        // the overlay hidden and clears the flag.
        sharePre.saveDisplay(true);
        View root = startHud(null);
        screenOff();
        assertEquals(View.GONE, root.getVisibility());
        assertFalse(sharePre.getDisplay());
    }

    @Test
    public void withoutStoredPermissionOverlayIsNotAdded() {
        // Without the stored permission, the view is built but never attached, and a toast asks
        // for the permission.
        View root = startHud(null);
        assertNull(root.getParent());
        assertEquals("allow Permission, try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void digitalStyleShowsTextClockInsteadOfNeedles() {
        sharePre.savePermission(true);
        sharePre.saveClockPosition(14);
        View root = startHud(null);
        assertEquals(0, ((LinearLayout) root.findViewById(R.id.parent)).getChildCount());
        TextClock textClock = root.findViewById(R.id.textclock);
        assertEquals(View.VISIBLE, textClock.getVisibility());
        // Style 14's text clock is red, whereas style 13 in ClockTest is green, so the colour
        // depends on the style.
        assertEquals(Color.RED, textClock.getCurrentTextColor());
    }

    @Test
    public void postedNotificationShowsItsAppIconOnTheOverlay() {
        sharePre.savePermission(true);
        sharePre.saveNotification_switch(true);
        sharePre.saveDisplay(true);
        // The notification switch and the display flag are both on, so the WhatsApp icon row shows
        // and the Messenger row stays hidden.
        View root = startHud(post("com.whatsapp", "Ann"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.whatsapp_lay).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.messesnger_lay).getVisibility());
    }

    @Test
    public void notificationRules() {
        sharePre.savePermission(true);
        sharePre.saveDisplay(true);
        // A notification with no title makes the listener start no service.
        assertNull(post("com.whatsapp", null));

        // With the notification switch still off, a Messenger notification leaves its row hidden.
        View root = startHud(post("com.facebook.orca", "Ann"));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.messesnger_lay).getVisibility());

        sharePre.saveNotification_switch(true);
        // Even with the switch on, a Telegram notification shows none of these three rows.
        root = startHud(post("org.telegram.messenger", "Ann"));
        for (int layout : new int[]{R.id.whatsapp_lay, R.id.messesnger_lay, R.id.message_lay}) {
            assertEquals(View.INVISIBLE, root.findViewById(layout).getVisibility());
        }
    }

    @Test
    public void ringingHidesTheOverlayAndIdleShowsIt() {
        sharePre.savePermission(true);
        sharePre.saveDisplay(true);
        View root = startHud(null);
        // Ringing hides the overlay only while the display flag is set; the idle state shows it
        // again.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(View.GONE, root.getVisibility());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    @Test
    public void ringingLeavesOverlayAloneWithoutDisplayFlag() {
        sharePre.savePermission(true);
        View root = startHud(null);
        // The display flag is not set, so ringing does not touch a visible overlay.
        root.setVisibility(View.VISIBLE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    @Test
    public void applicationFillsItsPackageList() {
        assertTrue(app instanceof Unseen);
        // Unseen fills its package list in this order: Messenger, WhatsApp, Telegram.
        assertEquals(Arrays.asList(Unseen.MESSENGER_PACKAGE, Unseen.WHATSAPP_PACKAGE, Unseen.TELEGRAM_PACKAGE),
                Unseen.packages);
    }
}
