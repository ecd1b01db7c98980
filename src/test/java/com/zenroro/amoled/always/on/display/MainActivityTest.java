/*
 * Robolectric tests for the home screen. ShadowSettings decides whether overlays may be drawn
 * before the activity is built. On start, the activity stores that answer through SharePre and,
 * without it, opens the system overlay-permission screen for its own package. The service switch,
 * the three buttons and the menu each either open their screen or start and stop HUD. The
 * permission check guards the switch and the buttons. Back opens an exit dialog with store links.
 */
package com.zenroro.amoled.always.on.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its service switch, buttons, menu and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The overlay permission must be set before setup, because the activity checks it while
     * starting.
     */
    private static MainActivity start(boolean canDrawOverlays) {
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Asserts that at least one activity was started since the last call, each the overlay settings. */
    private static void assertOpensOverlaySettings(ShadowActivity shadow) {
        // If nothing was started, started is null and the first getAction throws. Otherwise the
        // loop drains every queued start, so a later call sees only new ones.
        Intent started = shadow.getNextStartedActivity();
        do {
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
            // The intent's data is a package: URI naming this app, so settings opens on its own
            // entry.
            assertEquals("package:com.zenroro.amoled.always.on.display", started.getDataString());
        } while ((started = shadow.getNextStartedActivity()) != null);
    }

    @Test
    public void homeScreenWithoutPermissionOpensOverlaySettingsAndToastsOnReturn() {
        MainActivity activity = start(false);
        assertEquals("Always on Display", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Idling runs pending main-looper work before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.miCompose));
        assertFalse(((SwitchCompat) activity.findViewById(R.id.service_switch)).isChecked());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertFalse(new SharePre(activity).getPermission());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.zenroro.amoled.always.on.display", settings.getDataString());

        // A canceled return from settings while permission is still missing produces the apology
        // toast.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Sorry. Can't draw overlays without permission...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedSwitchIsShownAndStartsHud() {
        // A stored switch state is shown on start, and HUD is started at once.
        new SharePre(RuntimeEnvironment.getApplication()).saveServiceSwitch(true);
        MainActivity activity = start(true);
        assertTrue(((SwitchCompat) activity.findViewById(R.id.service_switch)).isChecked());
        assertTrue(new SharePre(activity).getPermission());
        assertEquals(HUD.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceSwitchStartsAndStopsHud() {
        MainActivity activity = start(true);
        SwitchCompat serviceSwitch = activity.findViewById(R.id.service_switch);
        // The first click turns the switch on, stores it and starts HUD; the second turns it off,
        // stores it and stops HUD.
        serviceSwitch.performClick();
        assertTrue(new SharePre(activity).getServiceSwitch());
        assertEquals(HUD.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        serviceSwitch.performClick();
        assertFalse(new SharePre(activity).getServiceSwitch());
        assertEquals(HUD.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceSwitchWithoutPermissionFallsBackOff() {
        MainActivity activity = start(false);
        ShadowActivity shadow = shadowOf(activity);
        // Drains the settings intent from start-up, so the next check sees only the one the click
        // causes.
        assertOpensOverlaySettings(shadow);
        SwitchCompat serviceSwitch = activity.findViewById(R.id.service_switch);
        // Without permission, the click falls back to off, stores off and opens overlay settings
        // again.
        serviceSwitch.performClick();
        assertFalse(serviceSwitch.isChecked());
        assertFalse(new SharePre(activity).getServiceSwitch());
        assertOpensOverlaySettings(shadow);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = start(true);
        ShadowActivity shadow = shadowOf(activity);
        // These arrays are paired by index: each button opens the screen at the same position.
        int[] buttons = {R.id.clocl_style, R.id.customize, R.id.memos};
        Class<?>[] screens = {ClockListActivity.class, Customization.class, TextMemos.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void buttonWithoutPermissionOpensOverlaySettingsInstead() {
        MainActivity activity = start(false);
        ShadowActivity shadow = shadowOf(activity);
        // Drains the start-up settings intent first. The memos button then opens overlay settings
        // instead of its screen.
        assertOpensOverlaySettings(shadow);
        activity.findViewById(R.id.memos).performClick();
        assertOpensOverlaySettings(shadow);
    }

    @Test
    public void menuOpensClockPreview() {
        MainActivity activity = start(true);
        shadowOf(activity).clickMenuItem(R.id.miCompose);
        assertEquals(ClockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogWhoseButtonsOpenStoreLinksAndExit() {
        MainActivity activity = start(true);
        // Back shows the exit dialog instead of closing. Its three link buttons each start an
        // ACTION_VIEW intent, and exit dismisses the dialog and finishes the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String[] links = {"https://play.google.com/store/apps/details?id=com.job.cv.maker.portfolio.maker",
                "https://play.google.com/store/apps/details?id=com.fakegps.locationchanger.flygps",
                "https://play.google.com/store/apps/developer?id=Example+Studio"};
        int[] buttons = {R.id.install1, R.id.install2, R.id.more_apps};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
