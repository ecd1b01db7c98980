/*
 * Shows a full-screen overlay with a clock, date, memo text, battery level and app rows from a
 * started service. onCreate builds the root view from saved SharePre settings, picks a clock face
 * from viewList by the saved position, and adds the view through WindowManager when the saved
 * permission flag is set. Screen-off broadcasts show or hide the overlay according to the service
 * switch and reset the analog needles to the current time; five seconds later a wake lock turns
 * the screen on. onStartCommand reveals an app row for each notification that HandlNotification
 * forwards, and taps hide everything through invisibleViews. The saved display flag is written by
 * the receiver and by invisibleViews, and read by onStartCommand.
 */
package com.zenroro.amoled.always.on.display;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HUD extends IntentService implements View.OnClickListener {

    /**
     * The overlay view is held at class level; initViews replaces it on each onCreate, and every
     * other method reaches the overlay through it.
     */
    @SuppressLint("StaticFieldLeak")
    public static View root;
    TextView dateText;
    /**
     * Layout resource ids for the analog clock faces, indexed by pos; initViewList fills indices 0
     * through 10.
     */
    List<Integer> viewList;
    public TextView tv_sms;
    private ScreenOffReceiver screenOffReceiver;
    private LinearLayout child, inflateLayout, batteryLayout, whatsLayout, messengerLayout, messegeLayout;
    private WindowManager windowManager;
    private LayoutInflater inflater;
    private SharePre sharePre;
    private TextView batteryPercentage;
    /**
     * pos starts at -1 until initViews reads the saved clock position; it indexes viewList and
     * chooses the text clock colour in digitalClocks.
     */
    private int batteryLevel, pos = -1;
    private float hourPlus, rotationHours, finalRotation, rotationMnt, rotation;
    private Calendar calendar;
    private int hours, sec, mnt, minutes;
    private long back_pressed;
    private ImageView clock2_hours, clock2_minutes, clock2_seconds;
    private TextView date;
    private TextClock textClock2;
    private TextClock textClock;
    /**
     * Registering for the sticky ACTION_BATTERY_CHANGED broadcast delivers the current battery
     * state at once, then each later change.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level extra reads as 0.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            try {
                batteryPercentage.setText(batteryLevel + "%");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private TextView textMemo;
    /**
     * Taps seen in the current double-tap window; a delayed runnable or the second tap resets it
     * to 0.
     */
    private int tapCount = 0;
    /**
     * Built at construction, so it posts to the thread that created the service; onDestroy drops
     * its pending wake-lock runnables.
     */
    private final Handler wakeHandler = new Handler();

    public HUD() {
        super("HUD");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Only an extra equal to 12 hides the SMS view; a missing extra reads as 0 and does
        // nothing.
        int closehud = intent.getIntExtra("New Notifications", 0);
        if (closehud == 12) {
            Toast.makeText(this, "testing", Toast.LENGTH_SHORT).show();
            tv_sms.setVisibility(View.GONE);
        }
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReceiver = new ScreenOffReceiver();
        registerReceiver(screenOffReceiver, filter);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate() {
        super.onCreate();

        registerBroadcast();
        initViewList();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // initViews must run before setTextOnDisplay and showBatteryOnDisplay, because it creates
        // sharePre, reads pos and inflates root, all of which those methods use.
        initViews();
        setTextOnDisplay();
        showBatteryOnDisplay();

        // Besides building the params, setWindowManager fetches windowManager and inflater; the
        // inflate below depends on inflater being set here.
        WindowManager.LayoutParams params = setWindowManager();

        try {
            // For pos 0 to 10 this inflates that clock face into the parent container. Any other
            // pos, such as -1 or the values 11 to 15 that digitalClocks handles, makes
            // viewList.get throw; the catch leaves inflateLayout null, so no analog face is shown.
            inflateLayout = (LinearLayout) inflater.inflate(viewList.get(pos), null);
            child.addView(inflateLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without the saved permission flag the overlay is never added, the needles are never
        // looked up and root gets no click listener; only a toast appears.
        if (sharePre.getPermission()) {
            try {
                windowManager.addView(root, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The needle ids exist only inside an inflated face, so when inflation failed the
            // needle fields stay null.
            if (inflateLayout != null) {
                clock2_minutes = inflateLayout.findViewById(R.id.needle_minutes2);
                clock2_hours = inflateLayout.findViewById(R.id.needle_hours2);
                clock2_seconds = inflateLayout.findViewById(R.id.needle_seconds2);
            }
            digitalClocks();
            setDate();
            clockRotation();
            root.setOnClickListener(this);
        } else {
            Toast.makeText(this, "allow Permission, try again", Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    private WindowManager.LayoutParams setWindowManager() {
        WindowManager.LayoutParams params;
        // Both branches build the same full-screen, dim-behind window that shows over the lock
        // screen. From Android O onward the window type must be TYPE_APPLICATION_OVERLAY; older
        // releases use TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_DIM_BEHIND
                            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, PixelFormat.TRANSLUCENT);

            // Bottom gravity with a y of 100 shifts the window 100 pixels up from the bottom edge.
            params.gravity = Gravity.BOTTOM;
            params.x = 0;
            params.y = 100;

        } else {
            params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_DIM_BEHIND
                            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, PixelFormat.TRANSLUCENT);

            params.gravity = Gravity.BOTTOM;
            params.x = 0;
            params.y = 100;

        }
        // These services are fetched here as a side effect, so this method must run before
        // anything uses windowManager or inflater.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return params;
    }

    private void digitalClocks() {
        textClock = root.findViewById(R.id.textclock);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.barclock);

        textClock.setTypeface(typeface);

        // Positions 11 to 15 have no viewList entry, so for them this text clock is the only
        // clock: 11 and 14 are red, 12 and 15 white, 13 green. Any other pos leaves its visibility
        // as the layout sets it.
        if (pos == 11) {
            textClock.setVisibility(View.VISIBLE);
            textClock.setTextColor(Color.RED);

        } else if (pos == 12) {
            textClock.setVisibility(View.VISIBLE);
            textClock.setTextColor(Color.WHITE);

        } else if (pos == 13) {
            textClock.setVisibility(View.VISIBLE);
            textClock.setTextColor(Color.GREEN);

        } else if (pos == 14) {
            textClock.setVisibility(View.VISIBLE);
            textClock.setTextColor(Color.RED);

        } else if (pos == 15) {
            textClock.setVisibility(View.VISIBLE);
            textClock.setTextColor(Color.WHITE);
        }
    }

    /**
     * Sets each needle's base angle from the current time, then layers an endless linear 0-to-360
     * sweep on top, so the drawn angle keeps following the clock.
     */
    private void clockRotation() {
        calendar = Calendar.getInstance();
        sec = calendar.get(Calendar.SECOND);
        // At 3:30:15, 15 seconds gives 15/60*360 = 90 degrees.
        rotation = ((float) sec / 60) * 360;

        minutes = calendar.get(Calendar.MINUTE);
        // Each minute moves the hour needle half a degree, so at 30 minutes hourPlus is 15.
        hourPlus = ((float) minutes / 60) * 30;

        // Calendar.HOUR runs 0 to 11, so 12 o'clock reads as 0; at 3:30, rotationHours is 90 and
        // finalRotation is 105.
        hours = calendar.get(Calendar.HOUR);
        rotationHours = ((float) hours / 12) * 360;
        finalRotation = rotationHours + hourPlus;

        mnt = calendar.get(Calendar.MINUTE);
        // At 30 minutes the minute needle sits at 180 degrees.
        rotationMnt = ((float) mnt / 60) * 360;

        // The needles are null when no analog face was inflated; the exception is caught, and the
        // null checks below skip the sweeps.
        try {
            clock2_seconds.setRotation(this.rotation);
            clock2_hours.setRotation(this.finalRotation);
            clock2_minutes.setRotation(this.rotationMnt);

        } catch (Exception e) {
            e.printStackTrace();
        }

        RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        // One turn per 60000 ms, a full minute, pivoting on the needle's centre.
        rotate.setDuration(60000);
        if (clock2_seconds != null) {
            clock2_seconds.startAnimation(rotate);
        }

        RotateAnimation rotate_hour = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate_hour.setInterpolator(new LinearInterpolator());
        rotate_hour.setRepeatCount(Animation.INFINITE);
        // 43200000 ms is one full turn every 12 hours.
        rotate_hour.setDuration(43200000);
        if (clock2_hours != null) {
            clock2_hours.startAnimation(rotate_hour);
        }

        RotateAnimation rotate_mnt = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate_mnt.setInterpolator(new LinearInterpolator());
        rotate_mnt.setRepeatCount(Animation.INFINITE);
        // One turn per 3600000 ms, a full hour.
        rotate_mnt.setDuration(3600000);
        if (clock2_minutes != null) {
            clock2_minutes.startAnimation(rotate_mnt);
        }
    }

    private void setDate() {
        // Weekday, day of month, short month name and four-digit year, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
        dateText.setText(sdf.format(new Date()));
    }

    private void showBatteryOnDisplay() {
        batteryLayout = root.findViewById(R.id.battery_layout);
        if (sharePre.getBatterySwitch()) {
            batteryLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the hidden battery row still takes up its space.
            batteryLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        sharePre = new SharePre(this);
        pos = sharePre.getClockPosition();
        root = LayoutInflater.from(this).inflate(R.layout.root, null);

        child = root.findViewById(R.id.parent);
        textMemo = root.findViewById(R.id.text_memo);
        batteryPercentage = root.findViewById(R.id.textview_battery);

        dateText = root.findViewById(R.id.datetext);

        whatsLayout = root.findViewById(R.id.whatsapp_lay);
        messengerLayout = root.findViewById(R.id.messesnger_lay);
        messegeLayout = root.findViewById(R.id.message_lay);
    }

    private void setTextOnDisplay() {
        if (sharePre.getTextSwitch()) {
            textMemo.setVisibility(View.VISIBLE);
        } else {
            textMemo.setVisibility(View.INVISIBLE);
        }
        textMemo.setText(sharePre.getTexts());
        textMemo.setTextSize(sharePre.getSeekbar());
        // A saved colour of 0 falls back to red; any other value is used directly as the colour
        // int.
        if (sharePre.getColors() == 0) {
            textMemo.setTextColor(Color.RED);
        } else {
            textMemo.setTextColor(sharePre.getColors());
        }
        // A saved font style of -1 selects the bundled clock font; any other value is used as a
        // font resource id.
        if (sharePre.getFontStyle() == -1) {
            Typeface typeface = ResourcesCompat.getFont(this, R.font.barclock);
            textMemo.setTypeface(typeface);
        } else {
            Typeface typeface = ResourcesCompat.getFont(this, sharePre.getFontStyle());
            textMemo.setTypeface(typeface);
        }
    }

    /**
     * Each index must match the pos value that selects that face.
     */
    private void initViewList() {
        viewList = new ArrayList<>();
        viewList.add(0, R.layout.clocknocircle);
        viewList.add(1, R.layout.clockstar);
        viewList.add(2, R.layout.clock1);
        viewList.add(3, R.layout.clock2);
        viewList.add(4, R.layout.clock3);
        viewList.add(5, R.layout.clock4);
        viewList.add(6, R.layout.clock5);
        viewList.add(7, R.layout.clock6);
        viewList.add(8, R.layout.clock7);
        viewList.add(9, R.layout.clockstyle_new);
        viewList.add(10, R.layout.clockstyle_two);
    }

    class ScreenOffReceiver extends BroadcastReceiver {
        public ScreenOffReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only screen-off has an effect; screen-on is registered but ignored here.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Five seconds after the screen goes off, a full wake lock with
                // ACQUIRE_CAUSES_WAKEUP turns the screen back on. It holds the screen on for at
                // most 600000 ms, ten minutes, and is released on timeout.
                wakeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PowerManager powerManager;
                        try {
                            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            powerManager = null;
                        }
                        PowerManager.WakeLock lock = powerManager.newWakeLock(
                                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
                        lock.acquire(600000);
                    }
                }, 5000);
                // The service switch decides, at every screen-off, whether the overlay comes back.
                // The saved display flag records that choice for onStartCommand.
                if (sharePre.getServiceSwitch()) {
                    Log.i("TAG", "view is visible,on Receive");
                    root.setVisibility(View.VISIBLE);
                    sharePre.saveDisplay(true);
                } else {
                    root.setVisibility(View.GONE);
                    sharePre.saveDisplay(false);
                }
                setDate();
                // Same angle math as clockRotation, so the needles jump to the current time each
                // time the screen goes off; the sweeps restart from there.
                calendar = Calendar.getInstance();
                sec = calendar.get(Calendar.SECOND);
                rotation = ((float) sec / 60) * 360;

                minutes = calendar.get(Calendar.MINUTE);
                hourPlus = ((float) minutes / 60) * 30;

                hours = calendar.get(Calendar.HOUR);
                rotationHours = ((float) hours / 12) * 360;
                finalRotation = rotationHours + hourPlus;

                mnt = calendar.get(Calendar.MINUTE);
                rotationMnt = ((float) mnt / 60) * 360;
                try {
                    clock2_seconds.setRotation(rotation);
                    clock2_hours.setRotation(finalRotation);
                    clock2_minutes.setRotation(rotationMnt);
                    // Restarting each needle's current animation begins its sweep again from 0,
                    // lining it up with the new base angle. Without an analog face the null
                    // needles throw here, and the catch skips the rest.
                    clock2_seconds.startAnimation(clock2_seconds.getAnimation());
                    clock2_hours.startAnimation(clock2_hours.getAnimation());
                    clock2_minutes.startAnimation(clock2_minutes.getAnimation());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered unconditionally in onCreate, so it is unregistered outside the try.
        unregisterReceiver(batteryReceiver);
        wakeHandler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(screenOffReceiver);
            // removeView throws when root was never added, as happens when the permission flag is
            // off; the catch keeps onDestroy from failing.
            windowManager.removeView(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("TAG", "onStartCommand");
        // When the display flag is off, for example after a tap hid the overlay, this start leaves
        // the overlay gone.
        if (!sharePre.getDisplay()) {
            root.setVisibility(View.GONE);
        }

        if (sharePre.getNotification_switch()) {
            Notification info = null;
            if (sharePre.getDisplay()) {
                try {
                    // A start without the extra leaves info null. A null intent, which a
                    // START_STICKY restart can deliver, throws here and is caught, also leaving
                    // info null.
                    info = intent.getParcelableExtra(HandlNotification.KEY_NOTIFICATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (info != null) {
                    whatsLayout = root.findViewById(R.id.whatsapp_lay);
                    messengerLayout = root.findViewById(R.id.messesnger_lay);
                    messegeLayout = root.findViewById(R.id.message_lay);
                    switch (info.getPack()) {
                        case "com.facebook.orca":

                            break;

                    }
                    // Shows the row for the notification's source package; other packages are only
                    // logged. A row stays visible until invisibleViews hides it, so several rows
                    // can show at once.
                    switch (info.getPack()) {
                        case "com.whatsapp":
                            whatsLayout.setVisibility(View.VISIBLE);
                            break;
                        case "com.facebook.orca":
                            messengerLayout.setVisibility(View.VISIBLE);
                            break;
                        case "com.samsung.android.messaging":
                            messegeLayout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            Log.i("TAG", "else no message");
                            break;
                    }
                } else {
                    Log.i("TAG", "Notification Switch is not Enable");
                }
            } else {
                root.setVisibility(View.GONE);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onClick(View view) {

        // tapCount counts taps. The first tap schedules a reset after 250 ms, so only a second tap
        // inside that window hides the overlay.
        if (sharePre.getDoubleClickSwitch()) {
            tapCount++;
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    tapCount = 0;
                }
            };
            if (tapCount == 1) {
                //Single click
                handler.postDelayed(r, 250);
            } else if (tapCount == 2) {
                //Double click
                tapCount = 0;
                invisibleViews();
            }
        }

        // This check is independent of the double-tap branch, so with both switches on the first
        // tap already hides the overlay.
        if (sharePre.getSingleClickSwitch()) {
            invisibleViews();
        }

    }

    /**
     * Clearing the display flag keeps later notification starts from showing the overlay until a
     * screen-off with the service switch on sets the flag again. The app rows are hidden too, so
     * old notifications do not reappear.
     */
    private void invisibleViews() {
        sharePre.saveDisplay(false);
        root.setVisibility(View.GONE);
        whatsLayout.setVisibility(View.INVISIBLE);
        messengerLayout.setVisibility(View.INVISIBLE);
        messegeLayout.setVisibility(View.INVISIBLE);
    }
}
