/*
 * Robolectric tests for Customization, TextMemos and FontsActivity. Each screen writes a changed
 * setting through SharePre and then restarts HUD, which shows as one stopped and one started
 * service; assertRestartsHud checks that pair. Dialogs are reached through ShadowDialog, and the
 * main looper is idled where a click's effect is posted rather than run at once.
 */
package com.zenroro.amoled.always.on.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customization, memos and fonts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each call consumes one entry from the stopped queue and one from the started queue, so call
     * it once for each restart you expect.
     */
    private static void assertRestartsHud(android.app.Activity activity) {
        assertEquals(HUD.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(HUD.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void customizationStoresSwitchesAndRestartsHud() {
        Customization activity = Robolectric.buildActivity(Customization.class).setup().get();
        SharePre sharePre = new SharePre(activity);
        // The text and battery switches both start on, so one click stores false, and each click
        // restarts HUD.
        activity.findViewById(R.id.text_switch).performClick();
        assertFalse(sharePre.getTextSwitch());
        assertRestartsHud(activity);
        activity.findViewById(R.id.battery_switch).performClick();
        assertFalse(sharePre.getBatterySwitch());
        assertRestartsHud(activity);
    }

    @Test
    public void singleAndDoubleTouchStayExclusive() {
        Customization activity = Robolectric.buildActivity(Customization.class).setup().get();
        SharePre sharePre = new SharePre(activity);
        SwitchCompat single = activity.findViewById(R.id.single_touch_switch);
        SwitchCompat doubleTouch = activity.findViewById(R.id.double_touch_switch);
        // Double touch is on by default.
        assertTrue(doubleTouch.isChecked());

        // Turning single touch on turns double touch off, in both the view and the stored value.
        // Turning single touch off turns double touch back on.
        single.performClick();
        assertTrue(single.isChecked() && sharePre.getSingleClickSwitch());
        assertFalse(doubleTouch.isChecked() || sharePre.getDoubleClickSwitch());

        single.performClick();
        assertFalse(single.isChecked() || sharePre.getSingleClickSwitch());
        assertTrue(doubleTouch.isChecked() && sharePre.getDoubleClickSwitch());
    }

    @Test
    public void notificationSwitchOpensAccessSettingsUntilGranted() {
        Customization activity = Robolectric.buildActivity(Customization.class).setup().get();
        SharePre sharePre = new SharePre(activity);
        sharePre.savePermission(true);
        SwitchCompat notifications = activity.findViewById(R.id.notification_switch);
        // Unset while no app has notification access, then set without this app.
        for (String listeners : new String[]{null, ""}) {
            // In each pass, only the first click is checked: it opens the notification-listener
            // settings and stores nothing.
            Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", listeners);
            notifications.performClick();
            assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                    shadowOf(activity).getNextStartedActivity().getAction());
            assertFalse(sharePre.getNotification_switch());
            notifications.performClick();
        }

        // The setting lists this app's listener as a package/class component name, which counts as
        // access being granted.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/" + HandlNotification.class.getName());
        notifications.performClick();
        // With access granted, no settings screen opens and the switch is stored as on.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(sharePre.getNotification_switch());
        // The overlay permission that HUD rests on is left alone.
        assertTrue(sharePre.getPermission());
    }

    @Test
    public void memoSizeBarStoresAndPreviewsTheSize() {
        TextMemos activity = Robolectric.buildActivity(TextMemos.class).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        // The size bar starts at the default of 30 and runs up to 50.
        assertEquals(30, seekBar.getProgress());
        assertEquals(50, seekBar.getMax());
        // Setting the progress in code also fires the bar's listener: 40 is stored, shown as "40",
        // and applied to the preview as 40sp.
        seekBar.setProgress(40);
        assertEquals(40, seekBar.getProgress());
        assertEquals(40, new SharePre(activity).getSeekbar());
        assertEquals("40", ((TextView) activity.findViewById(R.id.size)).getText().toString());
        TextView preview = activity.findViewById(R.id.text);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                activity.getResources().getDisplayMetrics()), preview.getTextSize(), 0.01f);
    }

    @Test
    public void pickedColourIsStoredAndRestartsHud() {
        TextMemos activity = Robolectric.buildActivity(TextMemos.class).setup().get();
        activity.findViewById(R.id.color).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Child 3 is the fourth swatch. The stored colour is compared with that swatch's own
        // background, so the test does not depend on the initial colour or the density the screen
        // chooses.
        View swatch = ((ViewGroup) shadowOf(picker).getView()).getChildAt(3);
        swatch.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers the button click through a posted message, so the looper must be
        // idled before the listener runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), new SharePre(activity).getColors());
        assertRestartsHud(activity);
    }

    @Test
    public void memoDialogRefusesEmptyAndStoresText() {
        TextMemos activity = Robolectric.buildActivity(TextMemos.class).setup().get();
        activity.findViewById(R.id.button_writememo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText memo = dialog.findViewById(R.id.edmemeo);
        // Applying an empty memo sets an error, keeps the dialog open and does not restart HUD.
        dialog.findViewById(R.id.button_apply).performClick();
        assertEquals("Please provide the memo", memo.getError().toString());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedService());

        // A non-empty memo is stored and toasted, HUD is restarted and the dialog closes.
        memo.setText("Buy milk");
        dialog.findViewById(R.id.button_apply).performClick();
        assertEquals("Buy milk", new SharePre(activity).getTexts());
        assertEquals("Text Set", ShadowToast.getTextOfLatestToast());
        assertRestartsHud(activity);
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.select_fonts).performClick();
        assertEquals(FontsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fontsAreListedInTheirOwnFontAndTapStoresOne() {
        FontsActivity activity = Robolectric.buildActivity(FontsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list offers five fonts; the row at position 2 is dragon.
        assertEquals(5, list.getAdapter().getItemCount());
        TextView row = (TextView) list.findViewHolderForAdapterPosition(2).itemView;
        assertNotNull(row.getTypeface());
        // The row is drawn in the same Typeface object that ResourcesCompat returns for its font.
        assertSame(ResourcesCompat.getFont(activity, R.font.dragon), row.getTypeface());
        assertEquals("dragon", row.getText().toString());

        // A tap stores the font's resource id, restarts HUD, and goes back to TextMemos.
        row.performClick();
        assertEquals(R.font.dragon, new SharePre(activity).getFontStyle());
        assertRestartsHud(activity);
        assertEquals(TextMemos.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
