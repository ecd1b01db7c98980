/*
 * Main screen that restores the stored on/off state of the HUD service, asks for the
 * draw-over-other-apps permission, and opens three feature screens, often behind an interstitial
 * ad. onCreate builds the views and the exit dialog, then creates the SharePre store that
 * checkDefault, checkDrawOverlayPermission and the switch listener all read and write. The feature
 * buttons and the switch run the permission check first. A missing permission sends the user to
 * the system settings page, and the result comes back through onActivityResult. One interstitial
 * is shared by all buttons and the switch, and its current listener decides which screen, if any,
 * opens after it closes; back shows the exit dialog instead of leaving at once.
 */
package com.zenroro.amoled.always.on.display;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    Toolbar toolbar;
    private Dialog dialog;
    private AdView mAdView;
    /**
     * Passed to startActivityForResult for the overlay settings page and matched again in
     * onActivityResult, so the two uses must stay equal.
     */
    public static final int REQUEST_CODE = 10101;
    private Button install1, install2, more_apps, exit;
    SwitchCompat serviceSwitch;
    private SharePre sharePre;
    Button clock_style, customize, memos;
    /**
     * The only request code onRequestPermissionsResult acts on.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Created in onCreate after initViews, so it is still null while initViews runs and the switch
     * listener is already attached; onCheckedChanged checks for that.
     */
    InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first: it creates sharePre, which checkDrawOverlayPermission writes to on the
        // next line, and it attaches the switch listener.
        initViews();
        Log.i("TAG", "oncreate open");
        checkDrawOverlayPermission();
        // The listener is attached by now, but checkDefault already set this same value, so the
        // switch does not change and no callback fires.
        serviceSwitch.setChecked(sharePre.getServiceSwitch());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_unit_id));
        request_new_intestitial();
    }

    /**
     * Restores the switch in checkDefault before attaching its listener, so loading the stored
     * state does not run onCheckedChanged.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Always on Display");
        setSupportActionBar(toolbar);
        // Built once here and reused on every back press; its buttons live in the dialog's own
        // layout, so they are found through the dialog, not the activity.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        install1 = dialog.findViewById(R.id.install1);
        install2 = dialog.findViewById(R.id.install2);
        more_apps = dialog.findViewById(R.id.more_apps);
        exit = dialog.findViewById(R.id.exit);
        serviceSwitch = findViewById(R.id.service_switch);
        install1.setOnClickListener(this);
        install2.setOnClickListener(this);
        more_apps.setOnClickListener(this);
        exit.setOnClickListener(this);
        clock_style = findViewById(R.id.clocl_style);
        customize = findViewById(R.id.customize);
        memos = findViewById(R.id.memos);


        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(String.valueOf(R.string.banner_unit_id));

        // The banner that is shown is the one from the layout, loaded with a default ad request.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        sharePre = new SharePre(this);
        // Must follow the SharePre creation above, because checkDefault does nothing while
        // sharePre is null.
        checkDefault();
        serviceSwitch.setOnCheckedChangeListener(this);
        clock_style.setOnClickListener(this);
        customize.setOnClickListener(this);
        memos.setOnClickListener(this);

    }

    /**
     * Makes the switch and the HUD service match the stored flag: true starts the service, false
     * stops it. From onResume the listener is attached, so a stored value that differs from the
     * switch also fires onCheckedChanged.
     */
    private void checkDefault() {
        if (sharePre != null) {
            serviceSwitch.setChecked(sharePre.getServiceSwitch());
            if (sharePre.getServiceSwitch()) {
                startService(new Intent(this, HUD.class));
            } else {
                stopService(new Intent(this, HUD.class));
            }
        }
    }


    /**
     * Loads a fresh interstitial; isLoaded stays false until it arrives, so a button pressed
     * meanwhile opens its screen without an ad.
     */
    private void request_new_intestitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns whether overlays may be drawn and stores that answer with savePermission. Below API
     * 23 (M) the permission is granted at install, so it returns true at once. From M on, a
     * missing permission opens the overlay settings page for this package and returns false;
     * callers then drop their action, and each later press opens the page again until it is
     * granted.
     */
    public boolean checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                /** if not construct intent to request permission */
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                sharePre.savePermission(false);
                startActivityForResult(intent, REQUEST_CODE);
                return false;
            } else {
                sharePre.savePermission(true);
                return true;
            }
        } else {
            sharePre.savePermission(true);
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is ignored; the permission is read again with canDrawOverlays. A refusal only
        // shows a toast, and the stored flag changes at the next checkDrawOverlayPermission call.
        if (requestCode == REQUEST_CODE) {
            Log.i("TAG", "request code matched");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {

                    Toast.makeText(MainActivity.this, "Sorry. Can't draw overlays without permission...", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "granted");
                }
            } else {
                Log.i("TAG", "CEHCKING");
            }


        }
    }


    @Override
    public void onClick(View v) {
        // Exit, the two install buttons and more apps belong to the exit dialog; the other three
        // open feature screens.
        switch (v.getId()) {
            case R.id.exit:
                // Dismissed before finish so the dialog's window is not left attached to the
                // finishing activity.
                dialog.dismiss();
                finish();
                break;
            case R.id.install1:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.job.cv.maker.portfolio.maker")));
                break;
            case R.id.install2:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fakegps.locationchanger.flygps")));
                break;
            case R.id.more_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                break;
            case R.id.clocl_style:
                // All three feature cases follow this pattern. With the permission and a loaded
                // ad, the ad shows and the screen opens when it closes; with no loaded ad, the
                // screen opens at once and a new ad is requested. Without the permission, the
                // switch is turned off.
                if (checkDrawOverlayPermission()) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        // Set after show but before the user can close the ad, so onAdClosed still
                        // reaches it; it replaces the previous listener, so only the last pressed
                        // screen opens.
                        mInterstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(new Intent(MainActivity.this, ClockListActivity.class));
                            }
                        });
                        Log.e("TAG", "The interstitit loaded.");
                    } else {
                        startActivity(new Intent(this, ClockListActivity.class));
                        Log.e("TAG", "The interstitial wasn't loaded yet.");
                        request_new_intestitial();
                    }
                } else {
                    // If the switch was on, this fires onCheckedChanged(false), which stores false
                    // and stops the HUD service; if it was already off, nothing more happens.
                    serviceSwitch.setChecked(false);
                    Log.i("TAG", "open from button");
                }
                break;
            case R.id.customize:
                if (checkDrawOverlayPermission()) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(new Intent(MainActivity.this, Customization.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(this, Customization.class));
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        request_new_intestitial();
                    }
                } else {
                    serviceSwitch.setChecked(false);
                }
                break;
            case R.id.memos:

                if (checkDrawOverlayPermission()) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(new Intent(MainActivity.this, TextMemos.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(this, TextMemos.class));
                        request_new_intestitial();
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                } else {
                    serviceSwitch.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.service_switch) {
            // Stored before the permission check; a refused start overwrites it with false below.
            sharePre.saveServiceSwitch(isChecked);
            if (isChecked) {
                if (checkDrawOverlayPermission()) {
                    startService(new Intent(this, HUD.class));
                } else {
                    // A switch does not call its listener again while it is calling it, so this
                    // turns the switch off without re-entering this method: store false here.
                    serviceSwitch.setChecked(false);
                    sharePre.saveServiceSwitch(false);
                }
            } else {
                stopService(new Intent(this, HUD.class));
            }
            // Shown on every change of the switch while an ad is loaded, whether the service
            // turned on or off; closing it opens no screen.
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    // The empty listener replaces any listener left by a feature button, which
                    // would otherwise open that button's screen when this ad closes.
                    mInterstitialAd.setAdListener(new AdListener() {});
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // miCompose opens ClockActivity, and the item is still passed to super, whose result is
        // returned.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.miCompose) {
            startActivity(new Intent(this, ClockActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the switch and the service each time the screen comes back, for example from
        // the overlay settings page.
        checkDefault();

    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the exit button in this dialog does.
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only MY_PERMISSIONS_REQUEST_LOCATION is handled, and any other code is ignored; a grant
        // shows a toast, a refusal is only logged.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "permission granted", Toast.LENGTH_SHORT).show();


                } else {

                    Log.i("TAG", "Permission not allowed");
                }
                return;
            }
        }
    }
}
