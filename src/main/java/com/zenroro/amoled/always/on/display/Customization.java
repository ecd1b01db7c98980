/*
 * Settings screen with five switches, each stored through SharePre. Listeners are attached before
 * the saved states are restored, so every restore that flips a switch also runs onCheckedChanged.
 * Single touch and double touch are kept opposite, so exactly one is on after any change. The
 * notification switch is stored as on only when this package is already an enabled notification
 * listener. Each change ends by restarting the HUD service.
 */
package com.zenroro.amoled.always.on.display;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Customization extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    SwitchCompat textSwitch , batterySwitch , single_touch_switch,double_touch_switch,Notification_switch;
    SharePre sharePre;

    private InterstitialAd mInterstiatial;

    Toolbar toolbar;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Always on Display");
        setSupportActionBar(toolbar);
        mInterstiatial = new InterstitialAd(this);
        mInterstiatial.setAdUnitId(getString(R.string.interstial_unit_id));
        request_new_intestitial();

        sharePre = new SharePre(this);
        textSwitch = findViewById(R.id.text_switch);
        batterySwitch = findViewById(R.id.battery_switch);
        single_touch_switch = findViewById(R.id.single_touch_switch);
        double_touch_switch = findViewById(R.id.double_touch_switch);
        Notification_switch = findViewById(R.id.notification_switch);

        // setChecked only notifies when the state actually changes, so restoring a switch that
        // matches its default fires nothing.
        single_touch_switch.setOnCheckedChangeListener(this);
        double_touch_switch.setOnCheckedChangeListener(this);
        textSwitch.setOnCheckedChangeListener(this);
        batterySwitch.setOnCheckedChangeListener(this);
        Notification_switch.setOnCheckedChangeListener(this);

        single_touch_switch.setChecked(sharePre.getSingleClickSwitch());
        double_touch_switch.setChecked(sharePre.getDoubleClickSwitch());
        textSwitch.setChecked(sharePre.getTextSwitch());
        batterySwitch.setChecked(sharePre.getBatterySwitch());
        Notification_switch.setChecked(sharePre.getNotification_switch());

        Log.i("TAG","sharePre.getNotification_switch() : "+sharePre.getNotification_switch());
    }

    private void request_new_intestitial() {
        AdRequest adRequest= new AdRequest.Builder().build();
        mInterstiatial.loadAd(adRequest);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Switches on the view id, so one listener handles all five switches.
        switch (compoundButton.getId()){
            case R.id.text_switch:
                sharePre.saveTextSwitch(b);
                break;
            case R.id.battery_switch:
                sharePre.saveBatterySwitch(b);
                break;
            case R.id.single_touch_switch:
                sharePre.saveSingleClickSwitch(b);
                // Example: turning single on calls setChecked(false) on double, which re-enters
                // this method for double with b=false; that branch sets single to true, which is
                // already true, so no further callback fires.
                if (b){
                    double_touch_switch.setChecked(false);
                    sharePre.saveDoubleClickSwitch(false);
                }else {
                    // Turning single off forces double on, so the pair never ends with both off.
                    double_touch_switch.setChecked(true);
                    sharePre.saveDoubleClickSwitch(true);
                }
                break;
            case R.id.double_touch_switch:
                sharePre.saveDoubleClickSwitch(b);
                if (b){
                    single_touch_switch.setChecked(false);
                    sharePre.saveSingleClickSwitch(false);
                }else {
                    single_touch_switch.setChecked(true);
                    sharePre.saveSingleClickSwitch(true);
                }
                break;

            case R.id.notification_switch:
                if (b){
                    // Ask for notification access if this app is not yet an enabled listener (the
                    // setting is null while no app is one)
                    String listeners = Settings.Secure.getString(getContentResolver(),"enabled_notification_listeners");
                            // A substring check of the package name against the setting's list of
                            // enabled listener components.
                            if (listeners == null || !listeners.contains(getApplicationContext().getPackageName())){
                                        // Opens the notification access settings and records the
                                        // switch as off for now.
                                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        // Only the stored value is false; the switch itself stays
                                        // checked on screen.
                                        sharePre.saveNotification_switch(false);
                            }else {
                                sharePre.saveNotification_switch(true);
                            }

                        }else {
                        sharePre.saveNotification_switch(false);
                        }
                break;

        }
        // Runs after every branch, including the nested calls from the single/double pair, so one
        // user tap there can restart HUD more than once.
        stopService(new Intent(Customization.this,HUD.class));
        startService(new Intent(Customization.this,HUD.class));

    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
