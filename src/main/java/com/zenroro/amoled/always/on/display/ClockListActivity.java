/*
 * Lists clock preview images vertically. The position of each entry is the clock index that
 * ClockActivity switches on. A tap saves that index, restarts the HUD service, opens ClockActivity
 * and closes this list.
 */
package com.zenroro.amoled.always.on.display;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ClockListActivity extends AppCompatActivity implements CustomAdapter.Listener {

    public final static String POSITION = "POSITION";
    List<Integer> listImage;
    CustomAdapter customAdapter;
    RecyclerView recyclerView;
    private SharePre sharePre;

    InterstitialAd mInterstiatial;

    private View clockView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_list);

        recyclerView = findViewById(R.id.recyclerview);

        mInterstiatial = new InterstitialAd(this);
        mInterstiatial.setAdUnitId(getString(R.string.interstial_unit_id));
        request_new_intestitial();



        sharePre = new SharePre(this);
        listImage = new ArrayList<>();
        // Order must match ClockActivity's branches: 0–10 are analog layouts and 11–15 are
        // TextClock styles. Reordering these changes which clock a tap opens.
        listImage.add(0,R.drawable.clocknocircle_icon);
        listImage.add(1,R.drawable.clockstar_icon);
        listImage.add(2,R.drawable.clock_icon1);
        listImage.add(3,R.drawable.clockspider_icon);
        listImage.add(4,R.drawable.clock_icon3);
        listImage.add(5,R.drawable.clock_icon4);
        listImage.add(6,R.drawable.clock_icon5);
        listImage.add(7,R.drawable.clock_icon6);
        listImage.add(8,R.drawable.clock_icon7);
        listImage.add(9,R.drawable.newclock);
        listImage.add(10,R.drawable.newclock2);
        listImage.add(11,R.drawable.digital_1);
        listImage.add(12,R.drawable.digital_2);
        listImage.add(13,R.drawable.digital_3);
        listImage.add(14,R.drawable.digital_4);
        listImage.add(15,R.drawable.digital_5);


        // This activity serves as both the Context and the click Listener.
        customAdapter = new CustomAdapter(this, this, listImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(customAdapter);
    }

    /**
     * Loads an interstitial with a default request; the unit id is set just before it in onCreate.
     */
    private void request_new_intestitial() {
        AdRequest adRequest= new AdRequest.Builder().build();
        mInterstiatial.loadAd(adRequest);
    }

    @Override
    public void onItemClicked(int position) {
        Intent intent = new Intent(this, ClockActivity.class);
        // startActivity only queues the launch, so ClockActivity's onCreate runs after this method
        // has saved the position below.
        startActivity(intent);
        finish();
        // Stopping first makes the following start create a new HUD service instance instead of
        // reaching the running one.
        stopService(new Intent(ClockListActivity.this,HUD.class));
        startService(new Intent(ClockListActivity.this,HUD.class));
        sharePre.saveClockPosition(position);

        Toast.makeText(this, "Clock selected", Toast.LENGTH_SHORT).show();
    }
}
