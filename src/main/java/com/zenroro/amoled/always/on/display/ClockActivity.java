/*
 * Full-screen clock built once in onCreate from saved preferences. First the memo TextView is
 * styled with its visibility, text, size, color and font. Then a clock is chosen by the saved
 * position: 0–10 inflate an analog layout into root, and 11–15 restyle the TextClock already in
 * the layout. For an inflated clock, the three needle ImageViews are set to the current time's
 * angles and given endless linear rotations. A battery receiver, registered in onCreate and
 * removed in onDestroy, keeps the percentage text current.
 */
package com.zenroro.amoled.always.on.display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockActivity extends AppCompatActivity {



    private View clockView;
    private TextView dateTextView;
    private LinearLayout root;
    /**
     * Stays null unless position is 0–10; the needle lookup below checks it.
     */
    private View childLayout1;
    TextClock textClock;
    TextView tvMemo;

    SharePre sharePre;
    /**
     * Same index as ClockListActivity's image list.
     */
    private int position;


    TextView date;
    String day;
    int mm, dd, yy;

    InterstitialAd mInterstitialAd;


    private ImageView clock2_minutes,clock2_hours,clock2_seconds;


    ImageView battery_icon;
    TextView tv_battery;

    /**
     * Last EXTRA_LEVEL received, 0 when the extra is missing.
     */
    private int batteryLevel;


    // Updates the battery level text
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // ACTION_BATTERY_CHANGED is sticky, so the current level arrives soon after
            // registration as well as on each later change.
            tv_battery.setText(batteryLevel + "%");
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);

        sharePre = new SharePre(this);

        // Paired with unregisterReceiver in onDestroy; both use the same field instance.
        registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_unit_id));
        request_new_intestitial();

        root = findViewById(R.id.parent);

        tvMemo = findViewById(R.id.text_memo);
        textClock = findViewById(R.id.textclock);

        dateTextView = findViewById(R.id.datetext);

        // Formatted once at creation as weekday, day, short month and four-digit year; it is not
        // refreshed while the activity stays open.
        dateTextView.setText(new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()));

        if (sharePre.getTextSwitch()){
            tvMemo.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the memo's space in the layout, unlike GONE.
            tvMemo.setVisibility(View.INVISIBLE);
        }
        tvMemo.setText(sharePre.getTexts());
        // setTextSize(float) takes sp, so the saved seekbar value is the size in sp.
        tvMemo.setTextSize(sharePre.getSeekbar());
        // 0 is treated as no saved color and falls back to red, so a color int of 0 can never be
        // applied.
        if(sharePre.getColors() == 0){
            tvMemo.setTextColor(Color.RED);
        }else {
            tvMemo.setTextColor(sharePre.getColors());
        }
        // -1 means no font saved; barclock is also the first entry in FontsActivity's list.
        if (sharePre.getFontStyle() == -1){
            Typeface typeface = ResourcesCompat.getFont(this,R.font.barclock);
            tvMemo.setTypeface(typeface);

        }else {
            Typeface typeface = ResourcesCompat.getFont(this,sharePre.getFontStyle());
            tvMemo.setTypeface(typeface);
        }


        // Any value outside 0–15 leaves childLayout1 null and changes no clock view.
        position = sharePre.getClockPosition();
        if(position == 0){
            // Inflated with a null parent and then added to root, so root assigns default layout
            // params.
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clocknocircle,null);
            root.addView(childLayout1);
        }else if(position == 1){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clockstar,null);
            root.addView(childLayout1);
        }else if(position == 2){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clock1,null);
            root.addView(childLayout1);
        }else if(position == 3){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clock2,null);
            root.addView(childLayout1);
        }else if(position == 4){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clock3,null);
            root.addView(childLayout1);
        }else if(position == 5){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clock4,null);
            root.addView(childLayout1);
        }else if(position == 6){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clock5,null);
            root.addView(childLayout1);
        }else if(position == 7){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clock6,null);
            root.addView(childLayout1);
        }else if(position == 8){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clock7,null);
            root.addView(childLayout1);
        }else if(position == 9){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clockstyle_new,null);
            root.addView(childLayout1);
        }else if(position == 10){
            childLayout1 = LayoutInflater.from(this).inflate(R.layout.clockstyle_two,null);
            root.addView(childLayout1);
        }else if(position == 11){
            Typeface typeface = ResourcesCompat.getFont(this,R.font.barclock);
            Log.i("TAG","POSITION" + position);
            textClock.setTypeface(typeface);
            textClock.setVisibility(View.VISIBLE);
            textClock.setTextColor(Color.RED);
        }else if(position == 12){
            Typeface typeface = ResourcesCompat.getFont(this,R.font.barclock);
            Log.i("TAG","POSITION" + position);
            textClock.setTypeface(typeface);
            textClock.setVisibility(View.VISIBLE);
            textClock.setTextColor(Color.WHITE);
        }else if(position == 13){
            Typeface typeface = ResourcesCompat.getFont(this,R.font.barclock);
            Log.i("TAG","POSITION" + position);
            textClock.setTypeface(typeface);
            textClock.setTextColor(Color.GREEN);
            textClock.setVisibility(View.VISIBLE);
        }else if(position == 14){
            Typeface typeface = ResourcesCompat.getFont(this,R.font.barclock);
            Log.i("TAG","POSITION" + position);
            textClock.setTypeface(typeface);
            textClock.setTextColor(Color.RED);
            textClock.setVisibility(View.VISIBLE);
        }else if(position == 15){
            Typeface typeface = ResourcesCompat.getFont(this,R.font.barclock);
            textClock.setTypeface(typeface);
            textClock.setVisibility(View.VISIBLE);
            textClock.setTextColor(Color.WHITE);
        }

        // Needle ids are shared by the analog layouts; for 11–15 the needles stay null, and the
        // rotation block below stops at its first call without starting any animation.
        if (childLayout1!= null){
            clock2_minutes = childLayout1.findViewById(R.id.needle_minutes2);
            clock2_hours = childLayout1.findViewById(R.id.needle_hours2);
            clock2_seconds = childLayout1.findViewById(R.id.needle_seconds2);
        }
        battery_icon = findViewById(R.id.battery_icon);
        tv_battery = findViewById(R.id.textview_battery);


        // A single Calendar snapshot, so all three start angles come from the same instant.
        final Calendar time = Calendar.getInstance();

        // Set animation for seconds
        final RotateAnimation seconds_animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        seconds_animation.setInterpolator(new LinearInterpolator());
        seconds_animation.setRepeatCount(Animation.INFINITE);
        seconds_animation.setDuration(60000L);
        float seconds = time.get(Calendar.SECOND);
        // Example: 15 s gives 15 / 60 * 360 = 90 degrees.
        float seconds_angle = seconds / 60.0f * 360.0f;

        // Set animation for hours
        final RotateAnimation hours_animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hours_animation.setInterpolator(new LinearInterpolator());
        hours_animation.setRepeatCount(Animation.INFINITE);
        // 43,200,000 ms is 12 hours for one full turn.
        hours_animation.setDuration(43200000L);
        float minutes = time.get(Calendar.MINUTE);
        float hours = time.get(Calendar.HOUR);
        // HOUR is 0–11. Example at 3:30: 30/60 * 30 + 3/12 * 360 = 15 + 90 = 105 degrees.
        float hours_angle = (minutes / 60.0f) * (360.0f / 12.0f) + (hours / 12.0f) * 360.0f;

        // Set animation for minutes
        final RotateAnimation minutes_animation=new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        minutes_animation.setInterpolator(new LinearInterpolator());
        minutes_animation.setRepeatCount(Animation.INFINITE);
        // One turn per hour. This animation and minutes_angle both drive clock2_minutes.
        minutes_animation.setDuration(3600000L);
        // Whole minutes only; seconds are ignored. Example: 45 min gives 270 degrees.
        float minutes_angle = time.get(Calendar.MINUTE) / 60.0f * 360.0F;
        try
        {
            // Set current rotation angle from timer/calendar and start animation now!
            clock2_seconds.setRotation(seconds_angle);
            clock2_hours.setRotation(hours_angle);
            clock2_minutes.setRotation(minutes_angle);

            // setRotation is the base angle and the 0→360 RotateAnimation is applied on top of it,
            // so each needle starts at the current time and advances at its own period.
            clock2_seconds.startAnimation(seconds_animation);
            clock2_hours.startAnimation(hours_animation);
            clock2_minutes.startAnimation(minutes_animation);
        }
        catch(Exception ignored)
        {
        }
    }

    /**
     * Needs the ad unit id set first, which onCreate does just before calling this.
     */
    private void request_new_intestitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver is registered once per instance.
        unregisterReceiver(this.batteryReceiver);
    }
}
