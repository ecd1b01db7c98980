/*
 * Robolectric tests for the clock-style list and the full-screen clock. Each test stores its
 * settings through SharePre before building the activity, because the activity reads them during
 * setup, and then checks the views it built.
 */
package com.zenroro.amoled.always.on.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The clock style list and the full-screen clock. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    @Before
    public void runNeedleAnimationsOnlyWhenDrawn() {
        // With real view animations, a needle's animation only moves when a frame is drawn, so the
        // rotations read right after setup are the ones the activity set.
        ShadowView.setUseRealViewAnimations(true);
    }

    /**
     * Stores the style index, a memo and a memo colour, then builds the activity with setup(),
     * which runs it through its start-up callbacks.
     */
    private static ClockActivity clock(int style) {
        SharePre sharePre = new SharePre(RuntimeEnvironment.getApplication());
        sharePre.saveClockPosition(style);
        sharePre.saveText("Meeting at noon");
        sharePre.saveColor(Color.CYAN);
        return Robolectric.buildActivity(ClockActivity.class).setup().get();
    }

    @Test
    public void tappedStyleIsStoredAndOpensTheClock() {
        ClockListActivity activity = Robolectric.buildActivity(ClockListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list offers sixteen clock styles, at positions 0 to 15.
        assertEquals(16, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, new SharePre(activity).getClockPosition());
        assertEquals(ClockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The HUD restart is checked in two queues: one stopped service, then one started service.
        assertEquals(HUD.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(HUD.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals("Clock selected", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void analogStyleShowsNeedlesAtTheTimeWithMemoDateAndBattery() {
        ClockActivity activity = clock(3);
        Calendar now = Calendar.getInstance();
        LinearLayout parent = activity.findViewById(R.id.parent);
        // The analog style adds one child to the parent layout and hides the text clock.
        assertEquals(1, parent.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.textclock).getVisibility());
        // The expected hour angle is 30 degrees per hour plus half a degree per minute. For
        // example, at 3:30 this gives 15 + 90 = 105, and the check allows 1 degree of drift.
        float hours = now.get(Calendar.MINUTE) / 60f * 30f + now.get(Calendar.HOUR) / 12f * 360f;
        assertEquals(hours, parent.findViewById(R.id.needle_hours2).getRotation(), 1f);
        // At 6 degrees per minute, the 6-degree tolerance lets the minute change once while the
        // test runs.
        assertEquals(now.get(Calendar.MINUTE) * 6f, parent.findViewById(R.id.needle_minutes2).getRotation(), 6f);

        TextView memo = activity.findViewById(R.id.text_memo);
        assertEquals("Meeting at noon", memo.getText().toString());
        assertEquals(Color.CYAN, memo.getCurrentTextColor());
        // No memo size was stored, so 30sp is expected; applyDimension turns it into pixels, the
        // unit that getTextSize returns.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                activity.getResources().getDisplayMetrics()), memo.getTextSize(), 0.01f);
        assertEquals(View.VISIBLE, memo.getVisibility());
        assertEquals(new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()),
                ((TextView) activity.findViewById(R.id.datetext)).getText().toString());

        // The battery receiver only runs when the main looper is idled. A level of 80 is then
        // shown as "80%".
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80%", ((TextView) activity.findViewById(R.id.textview_battery)).getText().toString());
    }

    @Test
    public void digitalStyleShowsTheTextClockInItsColourAndHiddenMemo() {
        // With the text switch off, the memo is made INVISIBLE rather than GONE.
        new SharePre(RuntimeEnvironment.getApplication()).saveTextSwitch(false);
        ClockActivity activity = clock(13);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.parent)).getChildCount());
        TextClock textClock = activity.findViewById(R.id.textclock);
        assertEquals(View.VISIBLE, textClock.getVisibility());
        // The text clock is green although the stored colour is cyan, so the digital style's
        // colour does not come from the memo colour.
        assertEquals(Color.GREEN, textClock.getCurrentTextColor());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_memo).getVisibility());
    }
}
